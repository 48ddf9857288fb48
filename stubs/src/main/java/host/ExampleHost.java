/*
 * The example host: it does a server's part with the stand-in of stubs/ and no more. It makes a
 * server in the folder server/ with one world, enables the stand-in Vault, loads and enables the
 * plug-in jar named on the command line, then takes one line at a time from standard input (see
 * README.md) until "stop" or the end of input, and disables the plug-ins.
 */
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import net.milkbowl.vault.Vault;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.event.world.WorldSaveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public final class ExampleHost {

    public static void main(String[] args) throws Exception {
        Logger root = Logger.getLogger("");
        for (Handler handler : root.getHandlers()) {
            root.removeHandler(handler);
        }
        root.addHandler(new Handler() {
            public void publish(LogRecord record) {
                String thrown = record.getThrown() == null ? "" : " " + record.getThrown();
                System.out.println(new SimpleFormatter().formatMessage(record) + thrown);
            }

            public void flush() {
            }

            public void close() {
            }
        });
        Server server = new Server(new File("server"));
        World world = server.createWorld("world");
        Economy economy = Vault.install(server);
        PluginManager plugins = server.getPluginManager();
        plugins.enablePlugin(plugins.loadPlugin(new File(args[0])));
        CommandSender console = new CommandSender() {
            public void sendMessage(String message) {
                System.out.println(plain(message));
            }
        };

        List<Player> players = new ArrayList<Player>();
        Player player = null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            String[] w = line.trim().split(" +");
            try {
                switch (w[0]) {
                case "":
                    break;
                case "block":
                    String[] idAndData = w[4].split(":");
                    world.setBlock(i(w[1]), i(w[2]), i(w[3]), i(idAndData[0]), idAndData.length > 1 ? i(idAndData[1]) : 0);
                    break;
                case "player":
                    player = server.getPlayer(w[1]);
                    if (player == null) {
                        players.add(player = server.addPlayer(w[1]));
                    }
                    player.permissions.clear();
                    player.permissions.addAll(Arrays.asList(w).subList(2, w.length));
                    break;
                case "hold":
                    player.setItemInHand(new ItemStack(Material.getMaterial(i(w[1]))));
                    break;
                case "right":
                case "left":
                    Action action = w[0].equals("right") ? Action.RIGHT_CLICK_BLOCK : Action.LEFT_CLICK_BLOCK;
                    plugins.callEvent(new PlayerInteractEvent(player, action, world.getBlockAt(i(w[1]), i(w[2]), i(w[3]))));
                    break;
                case "break":
                    BlockBreakEvent breaking = new BlockBreakEvent(world.getBlockAt(i(w[1]), i(w[2]), i(w[3])), player);
                    plugins.callEvent(breaking);
                    if (!breaking.isCancelled()) {
                        world.setBlock(i(w[1]), i(w[2]), i(w[3]), 0, 0);
                    }
                    break;
                case "move":
                    // Bukkit fires the move event before the move, carrying the old and new
                    // places, and a handler can cancel it; here the player is moved first, so
                    // handlers read the new place from the player.
                    player.teleport(new Location(world, Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3])));
                    plugins.callEvent(new PlayerMoveEvent(player));
                    printMessages(players);
                    Location at = player.getLocation();
                    System.out.println(player.getName() + " stands at " + at.getX() + " " + at.getY() + " " + at.getZ() + ", facing " + at.getYaw());
                    break;
                case "ride":
                    new Horse(player.getLocation()).setPassenger(player);
                    break;
                case "money":
                    economy.depositPlayer(w[1], Double.parseDouble(w[2]));
                    break;
                case "save-all":
                    for (World each : server.getWorlds()) {
                        plugins.callEvent(new WorldSaveEvent(each));
                    }
                    break;
                case "world":
                    plugins.callEvent(new WorldLoadEvent(server.createWorld(w[1])));
                    break;
                default:
                    if (!server.dispatchCommand(console, line)) {
                        System.out.println("Unknown command: " + w[0]);
                    }
                }
            } catch (RuntimeException e) {
                System.out.println("Error: " + e);
            }
            printMessages(players);
        }
        for (Plugin plugin : plugins.getPlugins()) {
            plugins.disablePlugin(plugin);
        }
    }

    private static void printMessages(List<Player> players) {
        for (Player player : players) {
            for (String message : player.messages) {
                System.out.println("[" + player.getName() + "] " + plain(message));
            }
            player.messages.clear();
        }
    }

    private static int i(String number) {
        return Integer.parseInt(number);
    }

    /** Drops the colour codes, which a terminal does not show. */
    private static String plain(String message) {
        return message.replaceAll("\u00a7.", "");
    }
}
