/*
 * Stores an error message and a coordinate string as Bukkit metadata that stays valid for two
 * seconds after creation. Callers read the message through asString, the coordinate through
 * asCoordString, and use notExpired to test the stored expiry time.
 */
package de.dalsalix.teleman.util;

import de.dalsalix.teleman.Teleman;

import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public class LastTry implements MetadataValue{

    private String error = "";
    private long expires;
	private String coord = null;

    public LastTry(String error, String coord) {
        this.error = error;
        // The expiry is an absolute millisecond timestamp, e.g. creation at 1000 gives 3000.
        expires = System.currentTimeMillis() + 2000;
        this.coord = coord;
    }

    public Object value() {
        return this;
    }

    public int asInt() {
        return 0;
    }

    public float asFloat() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public double asDouble() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public long asLong() {
        return expires;
    }

    public boolean notExpired(){
        // The strict comparison makes the value count as expired at exactly the expiry
        // millisecond.
        return asLong() > System.currentTimeMillis();
    }

    public short asShort() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public byte asByte() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean asBoolean() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String asString() {
        return error;
    }
    
    public String asCoordString() {
        return coord;
    }

    public Plugin getOwningPlugin() {
        // Looks up the plugin by name on every call.
        return Teleman.server.getPluginManager().getPlugin("Teleman");
    }

    public void invalidate() {
    }
}
