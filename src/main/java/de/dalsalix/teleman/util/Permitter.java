package de.dalsalix.teleman.util;

import org.bukkit.entity.Player;

/**
 * This class checks whether the player has permission to create, destroy or tp
 * using the teleporter.
 * 
 * This only checks whether the player has the permission.
 * 
 */
public final class Permitter {

	/**
	 * This method returns whether a player is allowed to tp using the teleporter.
	 * This is given by the game master independent of the other permissions.
	 * 
	 * @param p
	 * @return boolean
	 */
	public static boolean mayTP(Player p){
		// This is true only with teleman.use, and no other node is checked.
		if(p.hasPermission("teleman.use")) return true;
		return false;
	}
	
	/**
	 * This method returns whether a player is allowed to create and therefore also destroy a teleporter 
	 * which he is the owner of. This is given by the game master independent of the other permissions.
	 * 
	 * @param p
	 * @return boolean
	 */
	public static boolean mayCreate(Player p){
		// This is true only with teleman.create.
		if(p.hasPermission("teleman.create")) return true;
		return false;
	}
	
	/**
	 * This method returns whether a player is allowed to create and destroy an already created
	 * teleporter independent of the owner. This is given by the game master independent
	 * of the other permissions.
	 * 
	 * @param p
	 * @return boolean
	 */
	public static boolean mayAdmin(Player p){
		// This is true only with teleman.admin, which does not imply teleman.create here.
		if(p.hasPermission("teleman.admin")) return true;
		return false;
	}
	
}
