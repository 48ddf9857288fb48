package de.dalsalix.teleman.codegen;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

/**
 * CodeGen is meant to create a Code from a packed Redstone teleporter setup.<br />
 * The Code is returned as an Hex string.
 *
 */
public final class CodeGen {

    /**
     * Create a Hex string from the given location.<br />
     * It will search for the Teleport Head 3 blocks above the sign. Then it will check, if this block is on an
     * x-achsis or z-achis and will read the blocks on this axis. The function will arrange the two sides, so that
     * the code is always the same, regardless of the position in the world.<br />
     * To avoid errors from changed data values <b>and</b> IDs, only non AIR blocks and not Wall Signs will be used. 
     * @param block Sign, the Teleman teleporter is bound to.
     * @return Hex String that can be used on a Teleman Sign or StoneButtom
     */
    public static String getCode(Block block) {
        // get the positions of all interesting blocks
        Block tphead = block.getRelative(BlockFace.UP, 3);
        // The north/south pair is tried first. That axis is kept only when both sides are neither
        // air nor a wall sign.
        Block side1 = tphead.getRelative(BlockFace.NORTH);
        Block side2 = tphead.getRelative(BlockFace.SOUTH);

        // the analysing of our blocks starts here
        if (isSolid(side1) && isSolid(side2)) {
            // we found our affairs on the z-axis
        } else {
            // we will search on the x-axis
            side1 = tphead.getRelative(BlockFace.EAST);
            // The east/west pair is not checked, so air or a wall sign here still goes into the
            // code.
            side2 = tphead.getRelative(BlockFace.WEST);
        }

        // read all informations about the points
        int side1_ID = side1.getTypeId();
        int side1_data = side1.getData();
        int side2_ID = side2.getTypeId();
        int side2_data = side2.getData();

        // arrange the two sides, so that always the lower ID will be the first value in the code
        if (side2_ID < side1_ID || (side2_ID == side1_ID && side2_data < side1_data)) {
            // let side2 be side1, and vice versa
            int buffer;
            // switch ID
            buffer = side1_ID;
            // Sides are ordered by ID. When both IDs are equal, the side with the lower data value
            // comes first.
            side1_ID = side2_ID;
            side2_ID = buffer;
            // switch data
            buffer = side1_data;
            side1_data = side2_data;
            side2_data = buffer;
        }
        
        // prepare the code itself. 
        String hex = Integer.toHexString(tphead.getTypeId()) + ":" + Integer.toHexString(tphead.getData());
        // Example: head 41:0 with sides 57:0 and 42:0 gives "29:0.2a:0.39:0". The hex digits are
        // lowercase and unpadded.
        hex += "." + Integer.toHexString(side1_ID) + ":" + Integer.toHexString(side1_data);
        hex += "." + Integer.toHexString(side2_ID) + ":" + Integer.toHexString(side2_data);
        
        return hex;
    }
    
    /**
     * Tests if the block given is solid.
     * @param block
     * @return true if is solid, false if not.
     */
    private static boolean isSolid(Block block) {
        Material type = block.getType();
        // Every material except air and wall sign counts as solid, including liquids.
        return type != Material.AIR && type != Material.WALL_SIGN;
    }
}
