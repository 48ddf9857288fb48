/* Stand-in of a Bukkit server: its folder, worlds, online players, plug-ins, services and commands. */
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final File folder;
    private final List<World> worlds = new ArrayList<World>();
    private final Map<String, Player> players = new HashMap<String, Player>();
    private final PluginManager pluginManager = new PluginManager(this);
    private final ServicesManager servicesManager = new ServicesManager();

    public Server(File folder) {
        this.folder = folder;
        Bukkit.server = this;
    }

    /** The server folder: one folder per world, plug-in data under plugins/. */
    public File getWorldContainer() {
        return folder;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public List<World> getWorlds() {
        return worlds;
    }

    public World createWorld(String name) {
        World world = new World(name, new File(folder, name));
        worlds.add(world);
        return world;
    }

    /** An online player of exactly that name, else null. */
    public Player getPlayer(String name) {
        return players.get(name);
    }

    /** The online player of that name, else one that is offline. */
    public OfflinePlayer getOfflinePlayer(final String name) {
        Player player = getPlayer(name);
        return player != null ? player : new OfflinePlayer() {
            public String getName() {
                return name;
            }
        };
    }

    /** A player joins, standing at 0 0 0 in the first world, holding those permission nodes. */
    public Player addPlayer(String name, String... permissions) {
        Player player = new Player(name, new Location(worlds.get(0), 0, 0, 0));
        Collections.addAll(player.permissions, permissions);
        players.put(name, player);
        return player;
    }

    /**
     * Runs the command of the plug-in whose plugin.yml declares it; when that returns false, the
     * sender gets the command's usage. False when no plug-in declares the command.
     */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        for (Plugin plugin : pluginManager.getPlugins()) {
            Map<?, ?> commands = (Map<?, ?>) ((JavaPlugin) plugin).getDescription().get("commands");
            if (commands != null && commands.containsKey(words[0])) {
                String[] args = Arrays.copyOfRange(words, 1, words.length);
                if (!((JavaPlugin) plugin).onCommand(sender, new Command(words[0]), words[0], args)) {
                    Object usage = ((Map<?, ?>) commands.get(words[0])).get("usage");
                    sender.sendMessage(String.valueOf(usage).replace("<command>", words[0]));
                }
                return true;
            }
        }
        return false;
    }
}
