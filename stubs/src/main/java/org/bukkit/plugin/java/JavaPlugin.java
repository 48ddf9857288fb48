/* Stand-in of Bukkit's base class of a plug-in: its server, file, data folder, logger and config. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private File file;
    private Map<String, Object> description;
    private File dataFolder;
    private Logger logger;
    private FileConfiguration config;

    /** Set by the loader before the plug-in is enabled; the data folder is plugins/NAME. */
    public final void init(Server server, File file, Map<String, Object> description) {
        this.server = server;
        this.file = file;
        this.description = description;
        dataFolder = new File(server.getWorldContainer(), "plugins/" + getName());
        logger = Logger.getLogger(getName());
    }

    /** Opens an entry of a plug-in jar or folder, not of the class path. */
    public static InputStream open(File file, String name) throws IOException {
        String url = file.isDirectory() ? file.toURI() + name : "jar:" + file.toURI() + "!/" + name;
        URLConnection connection = new URL(url).openConnection();
        connection.setUseCaches(false);
        return connection.getInputStream();
    }

    public String getName() {
        return (String) description.get("name");
    }

    /** What plugin.yml holds. */
    public Map<String, Object> getDescription() {
        return description;
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        return logger;
    }

    protected File getFile() {
        return file;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            config = new FileConfiguration(new File(dataFolder, "config.yml"));
        }
        return config;
    }

    /** Copies the plug-in's config.yml into its data folder when none is there. */
    public void saveDefaultConfig() {
        File target = new File(dataFolder, "config.yml");
        if (!target.exists()) {
            dataFolder.mkdirs();
            try (InputStream in = open(file, "config.yml")) {
                Files.copy(in, target.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
