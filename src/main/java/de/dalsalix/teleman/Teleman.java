/*
 * Plugin entry point: on enable it copies config values into static fields that the database
 * reads, optionally hooks a Vault economy, and loads saved teleporters from every world; on
 * disable it saves them back. The /teleman command offers help, a full plugin reload and a cleanup
 * of entries without a channel. The static fields hold meaningful values only after onEnable has
 * run.
 */
package de.dalsalix.teleman;

import de.dalsalix.teleman.db.TeleDatabase;
import de.dalsalix.teleman.listener.TeleListener;
import de.dalsalix.teleman.util.CodeGen;

import java.util.logging.Level;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public final class Teleman extends JavaPlugin {


    /**
     * Stays null when economy is disabled in the config or when Vault or its provider is missing;
     * only setupEconomy assigns it.
     */
    public static Economy economy = null;
    public static Material portalBottomMaterial;
    public static Material createItemMaterial;
    public static int maxWidth;
    public static int maxHeight;
    public static boolean searchEnabled;
    public static Logger log;
    public static FileConfiguration config;
    public static Server server;

    @Override
    public void onEnable() {

        getLogger().info("Loading config...");
        saveDefaultConfig();
        
        // Both materials are looked up by numeric id from the config; portalBottomMaterial is what
        // slave detection and loading compare blocks against.
        createItemMaterial = Material.getMaterial(getConfig().getInt("general.create-item"));
        portalBottomMaterial = Material.getMaterial(getConfig().getInt("general.portal-material"));
        // config, server and log must be set before TeleDatabase.load below, which reads all
        // three.
        config = this.getConfig();
        server = this.getServer();
        log = this.getLogger();
        maxWidth = config.getInt("general.max-width");
        maxHeight = config.getInt("general.max-height");
        searchEnabled = config.getBoolean("general.vertical-searching");
        // setupEconomy is only attempted when economy.enable is true, because of short-circuit
        // evaluation; a failed hook only logs, and the plugin keeps running without charging.
        if (config.getBoolean("economy.enable") && !setupEconomy()) {
            getLogger().severe("Vault/Economy not found, please check");
            getLogger().severe("/!\\ PLAYERS WILL NOT HAVE TO PAY /!\\");
        }

        //Initialise the code generator
        CodeGen.init();
        
        //Load the Database
        getLogger().info("Loading database...");
        new TeleListener(this);
        // The list is reset before loading so a re-enable starts empty instead of duplicating
        // entries; CodeGen.init has already run above, and load computes each portal's channel
        // with CodeGen.getCode.
        TeleDatabase.reset();
        TeleDatabase.load();
        
        log.info("Teleman enabled");
    }

    @Override
    public void onDisable() {
        getLogger().info("Saving database...");
        // Teleporters reach disk only here, on a clean disable, which includes the one triggered
        // by /teleman reload.
        TeleDatabase.save();
        
        getLogger().info("Teleman disabled");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)  {
        if (cmd.getName().equalsIgnoreCase("teleman")) {
            // Returning false lets Bukkit show the command's usage text.
            if (args.length == 0){
                return false;
            }
            
            // The subcommands are separate ifs, not an else chain; any other first argument, such
            // as an unknown word, still returns true without a message.
            if (args[0].equalsIgnoreCase("help")){
                sender.sendMessage(ChatColor.GREEN + "=========[ Teleman Help ]=========");
                sender.sendMessage("/teleman help   - you might already know this command");
                sender.sendMessage("/teleman reload - reloads Teleman");
                sender.sendMessage("/teleman clean  - clean Database");
            }
 
            if (args[0].equalsIgnoreCase("reload")) {
                try {
                    // Disabling runs onDisable, which saves the database; the plugin jar is then
                    // loaded again as a new instance and enabled, and its onEnable re-reads the
                    // config and reloads the saved teleporters.
                    getServer().getPluginManager().disablePlugin(this);

                    getServer().getPluginManager().enablePlugin(getServer().getPluginManager().loadPlugin(this.getFile()));
                 
                    sender.sendMessage(ChatColor.GREEN + "Teleman reloaded!");
                } catch (Exception ex) {
                    sender.sendMessage(ChatColor.GREEN + "Teleman reload failed!");
                    Logger.getLogger(Teleman.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            
            if (args[0].equalsIgnoreCase("clean")) {
                // The deleted count p covers masters only, so the sizes can differ by more than p:
                // one channel-less master with two slaves takes the size from 5 to 2 while p is 1.
                int s = TeleDatabase.size();
                sender.sendMessage("[Teleman] Cleanup started w/ " + s + " entries");
                int p = TeleDatabase.clean();
                sender.sendMessage("[Teleman]"+ChatColor.RED+" Deleted " + p + " portals");
                s = TeleDatabase.size();
                sender.sendMessage("[Teleman]"+ChatColor.GREEN+" Finished cleanup w/ " + s + " entries");
            }
            
            return true;
        }
        return false;
    }

    /**
     * Returns true only when the Vault plugin is present and a registered Economy provider exists;
     * otherwise economy stays null.
     */
    private boolean setupEconomy() {
        if (Bukkit.getPluginManager().getPlugin("Vault") != null) {
            RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
            if (economyProvider != null) {
                economy = economyProvider.getProvider();
            }
            return (economy != null);
        } else {
            return false;
        }
    }
}
