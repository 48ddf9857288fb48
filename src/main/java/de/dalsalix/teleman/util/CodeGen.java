package de.dalsalix.teleman.util;

import de.dalsalix.teleman.Teleman;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

/**
 * This class handles the creation of the teleporter code. It also checks whether a block is solid
 * by comparing its id and data against the configured list of non solid blocks.
 * 
 * The config entry used by this class is:
 *  - general.not-solid
 *  
 */
public final class CodeGen {
	
	/**
	 * Each row is {id, data}, where a data value of -1 matches any data.
	 */
	private static int[][] airs;
	
	/**
	 * This method initializes the CodeGen. This has to be called at the startup of the plugin. 
	 */
	public static void init(){
		// general.not-solid is a comma list of id or id:data entries. For example, "0,31:1" gives
		// {0,-1} and {31,1}. A non-numeric entry throws NumberFormatException.
		String[] helper = Teleman.config.getString("general.not-solid").split(",");
		//ID IN [i][0], DATA IN [i][1]
		airs = new int[helper.length][2];
		for (int i = 0; i < helper.length; i++) {
			String[] small = helper[i].split(":");
			airs[i][0] = Integer.parseInt(small[0]);
			if(small.length != 1) airs[i][1] = Integer.parseInt(small[1]);
			else airs[i][1] = -1;
		}
	}
	
	/**
	 * This method gets the teleporter code which is currently on the given bottom block.
	 * It will call getNewCode with a default BlockFace.WEST.
	 * 
	 * @param b
	 * @return teleporter code
	 */
	public static String getCode(Block b){
		return getNewCode(b, BlockFace.WEST);
	}
	
	/**
	 * This method gets the teleporter code of the given bottom block.
	 * The block face sets the direction into which it will search for the next blocks first;
	 * afterwards it searches into the opposite direction.
	 * 
	 * If no valid teleporter is found with the block face east or west, the search is repeated with north.
	 * 
	 * Method to identify the code of an exact teleporter on an exact position with exact height.
	 * 
	 * This method only checks whether the teleporter has the correct size and whether its top row
	 * consists of solid blocks.
	 * 
	 * @param b
	 * @param bf
	 * @return teleporter code or null
	 */
	public static String getNewCode(Block b, BlockFace bf){
		int maxh = Teleman.config.getInt("general.max-height");
		int maxw = Teleman.maxWidth;
		BlockFace nbf = bf.getOppositeFace();
		Block currentLeft, currentRight, oneOverOrigin, topMid;
		oneOverOrigin = b.getRelative(BlockFace.UP);
		topMid = oneOverOrigin.getRelative(BlockFace.UP);
		currentLeft = oneOverOrigin.getRelative(bf);
		currentRight = oneOverOrigin.getRelative(nbf);
		
		//FIND THE HEIGHT
		int h = 2;
		while(topMid.getType() == Material.AIR){
			if(h > maxh) return null;
			topMid = topMid.getRelative(BlockFace.UP);
			h++;
		}
		
		//FIND THE WIDTH
		int i = 3;
		// i counts the top row: the centre and both end columns (3) plus each interior column. A
		// column is interior while it is air over a Teleman.portalBottomMaterial floor. The first
		// other column becomes the end.
		while(currentLeft.getType() == Material.AIR && currentLeft.getRelative(BlockFace.DOWN).getType() == Teleman.portalBottomMaterial && i <= maxw){
			currentLeft = currentLeft.getRelative(bf);
			i++;
		}
		// This moves the end column up to the top row.
		currentLeft = currentLeft.getRelative(BlockFace.UP, h - 1);
		
		while(currentRight.getType() == Material.AIR && currentRight.getRelative(BlockFace.DOWN).getType() == Teleman.portalBottomMaterial && i <= maxw){
			currentRight = currentRight.getRelative(nbf);
			i++;
		}
		currentRight = currentRight.getRelative(BlockFace.UP, h - 1);
		
		// The frame is too wide along this axis. East or west retries north, and north gives null.
		if(i > maxw){
			//ONLY RUN IF FACE=EAST/WEST;FACE=NORTH
			return tryOtherFace(b, bf);
		}
		
		//GET THE BLOCKS INTO ARRAY
		int[] blocks = new int[i];
		int blockIt = 0;
		Block current = currentLeft;
		while(blockIt < i){
			// The id*16+data values only decide the reading direction. Every top-row block must be
			// solid.
			if(isSolid(current)) blocks[blockIt] = current.getTypeId() * 16 + current.getData();
			else return tryOtherFace(b, bf);
			blockIt++;
			current = current.getRelative(nbf);
		}
		
		//PARSE BLOCK ARRAY INTO CODE
		String code = "";
		int m = 0;
		while(m < i){
			// Mirrored pairs are compared from the outside in, and reading starts from the side
			// with the smaller value, so the same frame gives the same code from either side. A
			// symmetric row reads left to right. For example, values 4,0,9 read left to right.
			if(blocks[m] < blocks[blocks.length - m - 1] || m == i - 1){
				//BUILD THE CODE FROM LEFT TO RIGHT
				current = currentLeft.getRelative(bf);
				do{
					current = current.getRelative(nbf);
					//INSERT INTO STRING AND SPLIT WITH .
					code += String.valueOf(current.getTypeId());
					code += ":";
					code += String.valueOf(current.getData());
					code += ".";
				}while(!current.equals(currentRight));
				break;
			} else if(blocks[m] > blocks[blocks.length - m - 1]) {
				//BUILD THE CODE FROM RIGHT TO LEFT
				current = currentRight.getRelative(nbf);
				do{
					current = current.getRelative(bf);
					//INSERT INTO STRING AND SPLIT WITH .
					code += String.valueOf(current.getTypeId());
					code += ":";
					code += String.valueOf(current.getData());
					code += ".";
				}while(!current.equals(currentLeft));
				break;
			}else{
				m++;
			}
		}
		
		return code;
	}
	
	private static String tryOtherFace(Block b, BlockFace bf){
		if(bf == BlockFace.WEST || bf == BlockFace.EAST) return getNewCode(b, BlockFace.NORTH);
		else return null;
	}
	
	/**
	 * This method returns true if this block is a solid block.
	 * This method checks whether the id and the data does not match the none solid block list.
	 * 
	 * @param block
	 * @return isSolid
	 */
	public static boolean isSolid(Block block){
		return !nonSolidIncludes(block.getTypeId(), block.getData());
	}
	
	private static boolean nonSolidIncludes(int id, byte data){
		for (int i = 0; i < airs.length; i++) {
			if(airs[i][0] == id && (airs[i][1] == -1 ||airs[i][1] == data)) return true;
		}
		return false;
	}

}
