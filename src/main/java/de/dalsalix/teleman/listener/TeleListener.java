package de.dalsalix.teleman.listener;

import de.dalsalix.teleman.MasterTeleport;
import de.dalsalix.teleman.Teleman;
import de.dalsalix.teleman.db.TeleDatabase;
import de.dalsalix.teleman.util.CodeGen;
import de.dalsalix.teleman.util.Permitter;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.event.world.WorldSaveEvent;
import org.bukkit.util.Vector;

/**
 * This class listens to the events on the server that concern teleporters.
 * 
 * This class listens to:
 *  - Player interacts.
 *  - Player moves.
 *  - Players breaks a block.
 *  - A world is saved.
 *  - A world is loaded.
 *  
 */
public final class TeleListener implements Listener {

	/**
	 * This constructor only creates a new listener object and registers it onto the bukkit listeners.
	 * @param plugin
	 */
	public TeleListener(Teleman plugin){
		// Registration happens here, so each new instance adds another set of handlers to the
		// server.
		Teleman.server.getPluginManager().registerEvents(this, plugin);
	}

	/**
	 * This method listens to all interacts done by the players.
	 * 
	 * If the interact is a right click:
	 * Checks whether the player clicked on a teleporter bottom block while holding the create item. If so it checks whether
	 * the player is permitted to do this, by checking the bukkit permissions, the economy settings and if the teleporter can be created. If so a
	 * new code is created and added to the database and a message send to the player. If not, this process will be aborted.
	 * 
	 * If the interact is a left click:
	 * Checks whether the player hit a teleporter bottom block. If so it performs the remove action, this will determine whether the click has to be
	 * cancelled, if the player is permitted to break the teleporter and which teleporter will be deleted.
	 * 
	 */
	@EventHandler(priority = EventPriority.LOW)
	public void onPlayerInteract(PlayerInteractEvent e){
		//BLOCK HAS TO BE TELEPORTER AND PLAYER HAS TO HAVE ITEM IN HAND
		if(e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getClickedBlock().getType() == Teleman.portalBottomMaterial && e.getPlayer().getItemInHand().getType() == Teleman.createItemMaterial){
			if(Permitter.mayCreate(e.getPlayer())){
				if(TeleDatabase.getMasterTP(e.getClickedBlock()) == null){
					//TELEPORTER NEW
					String code = CodeGen.getCode(e.getClickedBlock());
					// A null code means no valid frame was found along either axis, so nothing is
					// charged or stored.
					if(code != null){
						// The fee is taken before the entry is stored. If it can't be paid, the
						// teleporter is not recorded, though the click is still cancelled below.
						if(charge(e.getPlayer(), "economy.create")){
							e.getPlayer().sendMessage(Teleman.config.getString("messages.oncreation"));
							if(Teleman.config.getBoolean("messages.show-channel")) {
								TelemanMessage(Teleman.config.getString("messages.chanprefix") + code, ChatColor.WHITE, e.getPlayer());
							}
							TeleDatabase.add(e.getClickedBlock(), code, e.getPlayer());
						}
						
					} else TeleportFail("messages.portalerror", e.getPlayer());
					// The click is cancelled after every creation attempt, whether or not it
					// succeeded.
					e.setCancelled(true);
				} else {
					//TELEPORTER DUPLICATE
					String code = CodeGen.getCode(e.getClickedBlock());
					// Re-reading the code lets a changed top row update the stored entry. The
					// channel is then shown regardless of messages.show-channel.
					TeleDatabase.refresh(e.getClickedBlock(), code);
					TelemanMessage(Teleman.config.getString("messages.chanprefix") + code, ChatColor.WHITE, e.getPlayer());
				}	
			}else TeleportFail("messages.notpermitted", e.getPlayer());
		}
		
        //BLOCK HAS TO BE TELEPORTER
		if(e.getAction() == Action.LEFT_CLICK_BLOCK && e.getClickedBlock().getType() == Teleman.portalBottomMaterial){
			// A left click runs the same removal as breaking, so the owner deletes the teleporter
			// on the first hit.
			performRemove(e.getPlayer(), e.getClickedBlock(), e);
		}
	}
	
	/**
	 * This method listens for players move actions.
	 * 
	 * Checks which block the player stands on. If this is a teleporter bottom block it will perform a teleport action with this teleporter. If not, it will search for a valid teleporter
	 * bottom block below the player. If there is one it will teleport the player just above the destination teleporter, same goes for vehicles which the player may
	 * be riding. If there is a collision with a not walk through block the search will be aborted.
	 * 
	 */
	@EventHandler(priority = EventPriority.LOW)
	public void onPlayerMove(PlayerMoveEvent e){
		//STANDING DIRECTLY ON THE BLOCK?
		Block standingOn = e.getPlayer().getEyeLocation().getBlock().getRelative(BlockFace.DOWN, 2);
		// Two blocks below the eye block is the block under the feet of a standing player.
		if(standingOn.getType() == Teleman.portalBottomMaterial){
				execMovementOnBlock(e.getPlayer(), standingOn);
		}else if(standingOn.getType() == Material.AIR && Teleman.searchEnabled){
			//BUT STILL STANDING ON ONE?
			for (int i = 0; i < Teleman.maxHeight; i++) {
				// This descends through non-solid blocks for at most Teleman.maxHeight steps, so a
				// player above the teleporter is still caught. The first solid block ends the
				// search.
				standingOn = standingOn.getRelative(BlockFace.DOWN);
				if(standingOn.getType() == Teleman.portalBottomMaterial) execMovementOnBlock(e.getPlayer(), standingOn);
				else if(CodeGen.isSolid(standingOn)) return;
			}
		}
	}
	
	private void execMovementOnBlock(Player player, Block block){
		//IS IT PART OF A TP?
		if(TeleDatabase.getMasterTP(block) != null){
			//IS THERE A DESTINATION?
			MasterTeleport to = TeleDatabase.getTPto(TeleDatabase.getMasterTP(block));
			
			if(Permitter.mayTP(player)){
				// Slot 0 holds the player and slot 1 the vehicle, if any. The player is always
				// moved first.
				Entity[] tpEntity = {player, null};
				if(to!= null){
					if(player.isInsideVehicle()){ 
						tpEntity[1] = player.getVehicle();
						// The player is dismounted so rider and vehicle are teleported separately,
						// then remounted at the end.
						player.leaveVehicle();
				    }
				
					// The vehicle follows only a player who arrived and paid.
					boolean paid = false;
					for (int i = 0; i < tpEntity.length; i++) {
						if(i == 0 || (paid && tpEntity[1] != null)) {
							if(safeTP(to, tpEntity[i])) {
								if(i == 0){
									// The use fee is only taken after the player has arrived. If
									// it can't be paid, the player is sent back beside the source
									// teleporter.
									if(charge(player, "economy.use")){
										paid = true;
										if(Teleman.config.isSet("messages.ontp")) player.sendMessage(ChatColor.AQUA + Teleman.config.getString("messages.ontp"));
									} else safeTP(TeleDatabase.getMasterTP(block), tpEntity[i]);
								}
							} else TeleportFail("messages.barrederror", player);
						}
					}
					
					if(tpEntity[1] != null) {
						tpEntity[1].setPassenger(player); //ATTACH
					}
					
				} else TeleportFail("messages.nodestination", player);
			} else TeleportFail("messages.notpermitted", player);
		}
	}
	
	/**
	 * After the message, the player is moved beside the teleporter under their feet, off its
	 * bottom block. With no teleporter there, nothing moves.
	 */
	private void TeleportFail(String key, Player p ){
		TelemanMessage(Teleman.config.getString(key), ChatColor.RED, p);
		MasterTeleport to = TeleDatabase.getMasterTP(p.getEyeLocation().getBlock().getRelative(BlockFace.DOWN, 2));
		safeTP(to, p);
	}
	
	private void TelemanMessage(String message, ChatColor color, Player p){
		p.sendMessage(color + message);
	}
	
	/**
	 * This method listens for players break actions.
	 * 
	 * Checks whether the player broke a teleporter bottom block. If so it performs the remove action, this will determine whether the break has to be
	 * cancelled, if the player is permitted to break the teleporter and which teleporter will be deleted.
	 * 
	 */
	@EventHandler(priority = EventPriority.HIGH)
	public void onBlockBreak(BlockBreakEvent e){
		// HIGH priority lets performRemove see cancellations from lower-priority handlers.
		if(e.getBlock().getType() == Teleman.portalBottomMaterial){
			performRemove(e.getPlayer(), e.getBlock(), e);
		}
	}
	
	/**
	 * Auto saves the database when the world is saved.
	 * 
	 */
	@EventHandler
	public void onWorldSave(WorldSaveEvent e){
		//AUTOMATIC SAVE
		String mode = Teleman.config.getString("general.autosave");
		// The value "on" logs through Teleman.log and "silent" saves without a logger. Any other
		// value skips saving.
		if(mode.equals("on")) TeleDatabase.save(e.getWorld(), Teleman.log);
		else if(mode.equals("silent")) TeleDatabase.save(e.getWorld(), null);
	}

	/**
	 * Clears out the database and reads the values back in.
	 * 
	 */
	@EventHandler
	public void onWorldLoad(WorldLoadEvent e) {
		// The database is cleared first so entries from before the load are not kept.
		TeleDatabase.reset();
		TeleDatabase.load();
	}
	
	/**
	 * This tries the four sides of the cell above the target's bottom block in the order south,
	 * west, north, east. It uses the first empty one (type id 0) whose floor is not a teleporter
	 * bottom block. It returns false for a null target or when no side is free.
	 */
	private boolean safeTP(MasterTeleport target, Entity entity){
		if(target == null) return false;
		Block block = target.block;
		Block tarBlock = block.getRelative(BlockFace.UP);
		for (int i = 0; i < 4; i++) {
			int factor = 1;
			if (entity instanceof Horse) factor = 3;
			// Horses land three blocks out instead of one.
			Block receiverBlock = tarBlock.getRelative(getFaceOfInt(i), factor);//horses are bigger
			Block receiverBottom = receiverBlock.getRelative(BlockFace.DOWN);
			if (receiverBlock.getTypeId() == 0 && receiverBottom.getType() == Teleman.portalBottomMaterial) {
				continue;
			}else if (receiverBlock.getTypeId() == 0) {
				// The entity is placed one block above the chosen cell.
				Location recieverLocation = receiverBlock.getRelative(BlockFace.UP).getLocation();
				// Yaw i*90 faces away from the teleporter: 0 is south, 90 west, 180 north, 270
				// east.
				recieverLocation.setYaw(i*90);
				entity.teleport(recieverLocation);
				// This gives a 0.1 push in the faced direction: i=0 gives z=+0.1, i=1 x=-0.1, i=2
				// z=-0.1, i=3 x=+0.1.
				entity.setVelocity(new Vector((i%2)*(i==1?-0.1:0.1),0,(i%2==0?1:0)*(i==2?-0.1:0.1)));

				return true;
			}
		}
		
		return false;
	}
	
	private boolean charge(Player p, String key){
		// Without an economy, every action is free.
		if(Teleman.economy == null) return true;
		
		double charge = Teleman.config.getDouble(key);
		if(Teleman.economy.has(p.getName(), charge)){
			Teleman.economy.withdrawPlayer(p.getName(), charge);
			String message = Teleman.config.getString("economy.charge-message");
			message = message.replaceAll("%amount%", String.valueOf(charge) + " " + Teleman.economy.currencyNamePlural());
			p.sendMessage(message);
			// The amount withdrawn is paid to the account named by economy.recipient.
			Teleman.economy.depositPlayer(Teleman.config.getString("economy.recipient"), charge);
			return true;
		}
		p.sendMessage(Teleman.config.getString("economy.not-enough-message"));
		return false;
	}
	
	private BlockFace getFaceOfInt(int i){
		switch (i) {
		case 0: return BlockFace.SOUTH;
		case 1: return BlockFace.WEST;
		case 2: return BlockFace.NORTH;
		case 3: return BlockFace.EAST;
		default: return BlockFace.SELF;
		}
	}
	
	private void performRemove(Player p, Block b, Cancellable e){
		//SO THE EVENT WASN'T CANCELLED BY ANY OTHER PLUGIN
		if(!e.isCancelled()){
			MasterTeleport master = TeleDatabase.getMasterTP(b);
			if(master != null){
				// An unowned teleporter is claimed by the first permitted player who hits it,
				// which then lets that player delete it.
				if(Permitter.mayCreate(p))
				{
					//OWNER == NULL ? OWNER = p
					if(master.owner == null)master.owner = p;
					
					//OWNER == p || ADMIN == TRUE? DELETE :)
					if(master.owner.getName().equals(p.getName()) || Permitter.mayAdmin(p)){
						TeleDatabase.delete(master);
						p.sendMessage(ChatColor.DARK_RED + Teleman.config.getString("messages.delete"));
					}
				}
				// A registered bottom block always stays in place. The event is cancelled even
				// after the entry is deleted or when deletion is refused, so only the database
				// record is removed.
				e.setCancelled(true);
			}
		}
	}

}
