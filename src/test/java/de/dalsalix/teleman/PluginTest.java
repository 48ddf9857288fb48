package de.dalsalix.teleman;

import de.dalsalix.teleman.db.TeleDatabase;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.regex.Matcher;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * A stand-in server with one world, into which each test loads the plug-in from the build output
 * as a server loads it. Portal material 49, create item 280, as in the default config.yml.
 */
public abstract class PluginTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected Server server;
    protected World world;
    protected Plugin plugin;

    @Before
    public void newServer() throws IOException {
        server = new Server(folder.newFolder());
        world = server.createWorld("world");
        // A server gives each load new classes; here they stay, and so would an earlier economy.
        Teleman.economy = null;
    }

    /** Each setting "key: value" stands for that key's line in the default config.yml. */
    protected void enable(String... settings) throws Exception {
        if (settings.length > 0) {
            String config = new String(Files.readAllBytes(Paths.get("target/classes/config.yml")), StandardCharsets.UTF_8);
            for (String setting : settings) {
                String key = setting.substring(0, setting.indexOf(':'));
                config = config.replaceAll("(?m)^( *)" + key + ":.*$", "$1" + Matcher.quoteReplacement(setting));
            }
            File data = new File(server.getWorldContainer(), "plugins/Teleman");
            data.mkdirs();
            Files.write(new File(data, "config.yml").toPath(), config.getBytes(StandardCharsets.UTF_8));
        }
        plugin = server.getPluginManager().loadPlugin(new File("target/classes"));
        server.getPluginManager().enablePlugin(plugin);
    }

    /** A doorway along x: the bottom row from x on, and over it two blocks up the top row, one block wider on each side. */
    protected void doorway(int x, int y, int z, int... top) {
        for (int i = 0; i < top.length - 2; i++) {
            world.setBlock(x + i, y, z, 49, 0);
        }
        for (int i = 0; i < top.length; i++) {
            world.setBlock(x - 1 + i, y + 2, z, top[i], 0);
        }
    }

    protected void saved(World w, String... lines) throws IOException {
        Files.write(dat(w).toPath(), Arrays.asList(lines));
    }

    protected static File dat(World w) {
        return new File(w.getWorldFolder(), "teleman.dat");
    }

    /** A player holding the create item. */
    protected Player player(String name, String... permissions) {
        Player player = server.addPlayer(name, permissions);
        player.setItemInHand(new ItemStack(Material.STICK));
        return player;
    }

    protected PlayerInteractEvent click(Player player, Action action, int x, int y, int z) {
        PlayerInteractEvent event = new PlayerInteractEvent(player, action, world.getBlockAt(x, y, z));
        server.getPluginManager().callEvent(event);
        return event;
    }

    protected void move(Player player, double x, double y, double z) {
        player.teleport(new Location(world, x, y, z));
        server.getPluginManager().callEvent(new PlayerMoveEvent(player));
    }

    protected MasterTeleport master(int x, int y, int z) {
        return TeleDatabase.getMasterTP(world.getBlockAt(x, y, z));
    }

    /** "x y z yaw" */
    protected static String where(Entity entity) {
        Location at = entity.getLocation();
        return at.getX() + " " + at.getY() + " " + at.getZ() + " " + at.getYaw();
    }
}
