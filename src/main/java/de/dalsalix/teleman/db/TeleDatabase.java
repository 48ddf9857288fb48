/*
 * Keeps every teleporter in one static in-memory list and persists the masters per world. add
 * places a master on a block and a slave on each portal-material block in a straight run from it
 * to the west, east, north and south; getMasterTP maps any of these blocks back to its master, and
 * getTPto finds another master sharing its channel. save writes each world's masters to
 * teleman.dat in that world's folder, and load reads them back, recomputing channels with CodeGen
 * and rebuilding slaves through add. reset must run before any other method, since the list starts
 * out null.
 */
package de.dalsalix.teleman.db;

import de.dalsalix.teleman.MasterTeleport;
import de.dalsalix.teleman.SlaveTeleport;
import de.dalsalix.teleman.Teleman;
import de.dalsalix.teleman.Teleport;
import de.dalsalix.teleman.util.CodeGen;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public final class TeleDatabase {

    /**
     * Copy-on-write list: iterators walk a snapshot, so the loops below can call db.remove while
     * iterating without a ConcurrentModificationException, and removed entries still appear in the
     * running snapshot.
     */
    private static CopyOnWriteArrayList<Teleport> db;
    
    /**
     * Replaces the list, dropping all entries; Teleman.onEnable calls it before load.
     */
    public static void reset() {
        db = new CopyOnWriteArrayList<Teleport>();
        db.clear();
    }

    /**
     * Removes the master and then each slave whose master field is that same object; neither class
     * overrides equals, so matching is by identity.
     */
    public static void delete(MasterTeleport t) {
        db.remove(t);
        Iterator<Teleport> it = db.iterator();
        while (it.hasNext()) {
            final Teleport s = it.next();
            if (!(s instanceof SlaveTeleport)) {
                continue;
            }
            if (((SlaveTeleport) s).master.equals(t)) {
                db.remove(s);
            }
        }
    }

    /**
     * Slaves come from the current world blocks, not from saved data. Example: with maxWidth 3 and
     * two portal-material blocks east of b followed by stone, the east pass adds two slaves; the
     * master block's own type is not checked. If the runs of two masters overlap, a block gets a
     * slave for each and getMasterTP returns whichever was added first.
     */
    public static void add(Block b, String c, OfflinePlayer p) {
        MasterTeleport m = new MasterTeleport(b, c, p);
        db.add(m);
        addSlaves(b, m, BlockFace.WEST);
        addSlaves(b, m, BlockFace.EAST);
        addSlaves(b, m, BlockFace.NORTH);
        addSlaves(b, m, BlockFace.SOUTH);
    }

    /**
     * b advances one block per step, so the walk stays on a straight line; it stops at the first
     * block of another type or after maxWidth blocks, and adds nothing when maxWidth is zero or
     * less.
     */
    private static void addSlaves(Block b, MasterTeleport m, BlockFace bf) {
        for (int i = 0; i < Teleman.maxWidth; i++) {
            b = b.getRelative(bf);
            if (b.getType() != Teleman.portalBottomMaterial) {
                break;
            }
            db.add(new SlaveTeleport(b, m));
        }
    }

    /**
     * Resolves the block to its master through getMasterTP and updates that master's channel.
     */
    public static void refresh(Block b, String c) {
        refresh(getMasterTP(b), c);
    }

    /**
     * Channels live only on masters; a slave forwards to its master, so all of a master's slaves
     * follow the new channel.
     */
    public static void refresh(Teleport t, String c) {
        if (t instanceof MasterTeleport) {
            ((MasterTeleport) t).channel = c;
        } else {
            refresh(((SlaveTeleport) t).master, c);
        }
    }
    
    /**
     * Returns only the number of masters removed. Slaves of a removed master go too wherever they
     * sit in the list, because their master's channel is still null when the snapshot reaches
     * them.
     */
    public static int clean(){
        Iterator<Teleport> it = db.iterator();
        int counter = 0;
        while (it.hasNext()){
        Teleport t = it.next();
            if (t instanceof MasterTeleport){
                if (((MasterTeleport) t).channel == null){
                    db.remove(t);
                    counter++;
                }
            } else {
                if (((SlaveTeleport) t).master.channel == null){
                    db.remove(t);
                }
            }
        }
        return counter;
    }

    public static int size(){
        return db.size();
    }
    
    /**
     * Matches by world, x, y and z; the first matching entry in list order decides. A slave
     * resolves to its master.
     */
    public static MasterTeleport getMasterTP(Block b) {
        Iterator<Teleport> it = db.iterator();
        while (it.hasNext()) {
        Teleport t = it.next();
            if ((t.block.getX() != b.getX()) || 
                (t.block.getY() != b.getY()) ||
                (t.block.getZ() != b.getZ()) ||
                !t.getWorld().equals(b.getWorld())){
                continue;
            }
            if (t instanceof MasterTeleport) {
                return (MasterTeleport) t;
            }
            return ((SlaveTeleport) t).master;
        }
        return null;
    }

    /**
     * Returns the first other master in list order whose channel equals m's, or null. Example:
     * masters A, B, C all on channel x; getTPto(B) returns A and getTPto(A) returns B. List
     * position tells m apart from its partner. A candidate with a null channel throws inside the
     * loop; that is logged as a warning and the search continues.
     */
    public static MasterTeleport getTPto(MasterTeleport m) {
        Iterator<Teleport> it = db.iterator();
        while (it.hasNext()) {
            Teleport t = it.next();
            if (t instanceof MasterTeleport) {
                try{
                    if (((MasterTeleport) t).channel.equals(m.channel)) {
                        if (db.indexOf(t) != db.indexOf(m)){
                            return (MasterTeleport) t;
                        }
                    }
                }catch (NullPointerException ex){
                    Teleman.log.warning("[Teleman] Error with Portal. Please /teleman clean !");
                }
            }
        }
        return null;
    }
    
    /**
     * Saves each world currently loaded by the server into its own file.
     */
    public static void save(){
        List<World> worlds = Teleman.server.getWorlds();
        Iterator<World> it = worlds.iterator();
        while (it.hasNext()) {
            save(it.next(), Teleman.log);
        }
    }
    
    /**
     * Each line is x/y/z/owner, for example 10/64/-5/ when the owner is null; channels are not
     * written because load recomputes them, and slaves are skipped because add rebuilds them.
     * FileWriter replaces the old content, so deleted masters of this world disappear from disk.
     */
    public static void save(World w, Logger log) {
        try {
            if (log != null) {
                log.log(Level.INFO, "Save World {0}:", w.getName());
            }
            // general.console-silent suppresses the per-teleporter log lines; the summary lines
            // still print whenever log is non-null.
            boolean doOutput = !Teleman.config.getBoolean("general.console-silent");
            File savefile = new File(w.getWorldFolder()+"/teleman.dat");
            savefile.createNewFile();
            FileWriter savestream = new FileWriter(savefile);
            BufferedWriter savebuffer = new BufferedWriter(savestream);

            Iterator<Teleport> it = db.iterator();
            while (it.hasNext()) {
                final Teleport current = it.next();
                if (!(current instanceof MasterTeleport)) {
                    continue;
                }
                final MasterTeleport t = (MasterTeleport) current;
                if (t.getWorld().getUID() != w.getUID()){
                    continue;
                }
                
                String out = coordToString(t.block);
                out = out + "/" + ((t.owner == null)? "" : t.owner.getName());
                if ((log != null) && doOutput) {
                    log.info(out);
                }
                savebuffer.write(out);
                savebuffer.newLine();
            }
            savebuffer.close();
            if (log != null) {
                log.info("Saved.");
            }
        } catch (IOException ex) {
            Logger.getLogger(TeleDatabase.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    
    /**
     * Adds up the failure counts of all loaded worlds into one logged total.
     */
    public static void load() {
        final List<World> worlds = Teleman.server.getWorlds();
        Iterator<World> it = worlds.iterator();
        int fails = 0;
        while (it.hasNext()) {
            fails = fails + load(it.next(), Teleman.log);
        }
        Teleman.log.log(Level.INFO, "{0} errors occured.", fails);
    }
    
    /**
     * Returns the number of lines whose channel could not be computed, or 1 when the file cannot
     * be opened or read, which includes a world with no teleman.dat. Unlike save, the logger l
     * must not be null.
     */
    public static int load(World w, Logger l) {
        try {
            l.log(Level.INFO, "Loading World {0}:", w.getName());
            boolean doOutput = !Teleman.config.getBoolean("general.console-silent");
            FileInputStream fstream = new FileInputStream(w.getWorldFolder()+"/teleman.dat");
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String tpLine;
            int fails = 0;
            while ((tpLine = br.readLine()) != null) {
                // String.split drops trailing empty strings, so a saved line like 10/64/-5/ yields
                // three parts and the owner falls back to the empty name.
                final String[] tpl = tpLine.split("/");
                final int x = Integer.parseInt(tpl[0]),
                          y = Integer.parseInt(tpl[1]),
                          z = Integer.parseInt(tpl[2]);
                // The owner field is optional; when it is missing or empty, the teleporter has no
                // owner.
                String name = (tpl.length > 3)? tpl[3] : "";
                Block b = w.getBlockAt(x, y, z);
                final String code = CodeGen.getCode(b);
                if (doOutput || (code == null)) {
                    l.log(Level.INFO, "{0},{1},{2}->Chan {3} by {4}", new Object[]{x, y, z, code, name});
                }
                // A portal without a computable channel is counted and logged but still added with
                // a null channel; getTPto warns about it and /teleman clean removes it.
                if (code == null) {
                    l.log(Level.SEVERE, "This portal seems erroneous...");
                    fails++;
                }
                // The block is forced to the portal material, so a master reappears even if its
                // block was changed while the plugin was off.
                if (b.getType()!= Teleman.portalBottomMaterial)
                    b.setType(Teleman.portalBottomMaterial);
                // add builds the slaves from the neighbouring blocks as they are now.
                TeleDatabase.add(b, code, name.isEmpty()? null : Teleman.server.getOfflinePlayer(name));

            }
            br.close();
            l.info("Done.");
            return fails;
        } catch (IOException ex) {
            Logger.getLogger(TeleDatabase.class.getName()).log(Level.SEVERE, null, ex);
        }
        return 1;
    }
    
    /**
     * Produces the x/y/z part that load parses back in the same order.
     */
    public static String coordToString(Block b) {
        return String.valueOf(b.getX())
                + "/" + String.valueOf(b.getY())
                + "/" + String.valueOf(b.getZ());
    }
}
