/*
 * Handles every plugin command for players only, choosing the branch by command name. Scores and
 * friend lists go through PlayerData, rankings come from Leaderboard, and pending friend requests
 * live in an in-memory map that /friend fills and /accept drains. Each branch replies in chat and
 * the method always returns true, so the server never shows its own usage text.
 */
package com.soldeDor.elo.commands;

import com.soldeDor.elo.Leaderboard;
import com.soldeDor.elo.PlayerData;

import java.util.Hashtable;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class EloCommands implements CommandExecutor {
    /**
     * Maps a recipient's name to the last player who asked them; a newer request to the same
     * recipient replaces the older one, and the map is lost on restart.
     */
    Map<String, String> friendrqs = new Hashtable<String, String>();

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String s, String[] args) {
        // Console and command blocks are refused since every branch needs the sender's name.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "hey buddy only players can use that command");
            return true;
        }

        Player player = (Player) sender;

        if (cmd.getName().equalsIgnoreCase("elo")) {

            if (args.length == 0) {
                PlayerData target = new PlayerData(player.getName());
                // The sender's own file is created with the default score if missing, so a new
                // player sees 800 rather than null.
                String foundElo = target.readPlayerData(true);
                player.sendMessage(ChatColor.AQUA + "you have " + foundElo + " elo.");
            } else if (args.length == 1) {
                String name = args[0];
                PlayerData target = new PlayerData(name);
                // Looking up someone else never creates a file; names must match file names
                // exactly, hence the capitalisation hint.
                String foundElo = target.readPlayerData(false);

                if (foundElo == null)
                    player.sendMessage("§c§l(!) player not found... Did you use correct caps?");
                else
                    player.sendMessage(ChatColor.AQUA + name + " has " + foundElo + " elo.");
            } else
                player.sendMessage("§c§l(!) command should have either 1 or 0 parameters");
        }

        if (cmd.getName().equalsIgnoreCase("elohelp")) {
            if (args.length == 0) {
                player.sendMessage(
                        "this is a plugin that gives you elo similar to chess.com, defeat other players to gain more elo, die to other players and you lose elo. \n"
                                + "do \"/elohelp info\" to learn more about the point system\n"
                                + "do \"/elohelp commands\" to see how to use /elo");
            } else if (args[0].equalsIgnoreCase("info")) {
                player.sendMessage(
                        "elo is a system designed to try and accurately rate skill. The higher the elo of the opponent you beat, the more elo you gain. People with much higher elo beating you do not cause you to lose as many points. Everyone starts with 800 elo");
            } else if (args[0].equalsIgnoreCase("commands")) {
                String[] helpCmds = {
                        "• /elo - gets the players' elo. do /elo for your own elo, or do /elo <name> to get someone else's.",
                        "• /friend - allows you to friend someone in order to not lose elo when killed by them. do /friend <name> to send a request.",
                        "• /accept - accept a sent friend request. do /accept to accept the last friend request.",
                        "• /friendlist - get the list of your friends. do /friendlist, or /flist",
                        "• /unfriend - unfriend someone. do /unfriend <name>",
                        "• /leaderboard - gets player rankings. /leaderboard to get the top players, or /leaderboard <playername> to get a specific player's ranking."
                };

                player.sendMessage(String.join("\n", helpCmds));
            } else
                player.sendMessage("§c§l(!) unknown argument for the help command.");
        }

        if (cmd.getName().equalsIgnoreCase("friend")) {
            if (args.length == 1) {
                // getPlayerExact needs the exact full name, so partial names count as offline.
                Player friend = Bukkit.getPlayerExact(args[0]);
                if (friend == null)
                    player.sendMessage("§c§l(!) Sorry, that player is not online");
                else {
                    PlayerData friendcheck = new PlayerData(args[0], "friends");
                    // Looks for the sender in the target's list; because accept writes both lists
                    // together, this detects an existing friendship.
                    if (friendcheck.isFriendInList(player.getName())) {
                        player.sendMessage("§c§l(!) player is already in friend list");
                        return true;
                    }

                    // Keyed by the recipient so /accept can find it using its own sender's name.
                    friendrqs.put(args[0], player.getName());
                    friend.sendMessage("You have an incoming friend request from " + player.getName()
                            + " do /accept to friend them and not lose Elo if you die to them.");
                    player.sendMessage("friend request sent.");
                }

            } else
                player.sendMessage("§c§l(!) command should have only 1 parameter: <player name> ");
        }

        if (cmd.getName().equalsIgnoreCase("accept")) {
            // The request is removed, so a stale one cannot be accepted again later.
            String newFriend = friendrqs.remove(player.getName());

            // Null means nobody has sent this player a request since the last accept or restart.
            if (newFriend != null) {
                PlayerData plr = new PlayerData(player.getName(), "friends");

                if (!plr.isFriendInList(newFriend)) {
                    PlayerData target = new PlayerData(newFriend, "friends");
                    // A missing friend file reads as null and counts as empty, and the write
                    // creates it; e.g. "a§" plus b becomes "a§b§".
                    plr.writePlayerData(Objects.toString(plr.readPlayerData(false), "") + newFriend + "§", false);
                    // The same entry is mirrored into the requester's list so the friendship is
                    // recorded both ways.
                    target.writePlayerData(Objects.toString(target.readPlayerData(false), "") + player.getName() + "§", false);

                    player.sendMessage(
                            "added " + newFriend + " to friends list. killing them will now not change your elo.");
                } else {
                    player.sendMessage(ChatColor.RED + "Sorry, that friend is already on your friends list");

                }
            } else
                player.sendMessage(ChatColor.RED + "you do not have any friend requests.");
        }

        if (cmd.getName().equalsIgnoreCase("friendlist")) {
            PlayerData friendData = new PlayerData(player.getName(), "friends");
            // With no friends only the heading is printed.
            player.sendMessage("friends list:\n" + String.join(",\n", friendData.getFriendsList()));
        }

        if (cmd.getName().equalsIgnoreCase("unfriend")) {
            if (args.length == 1) {
                String removedPlayerName = args[0];
                // Offline players cannot be unfriended here, even if they are listed.
                Player friend = Bukkit.getPlayerExact(removedPlayerName);
                String playerName = player.getName();

                if (friend == null)
                    player.sendMessage("§c§l(!) Person must be online for you to friend them.");
                else {
                    PlayerData plr = new PlayerData(playerName, "friends");
                    PlayerData removedPlayer = new PlayerData(removedPlayerName, "friends");

                    // Only the sender's list is checked; both files are then rewritten.
                    if (plr.isFriendInList(removedPlayerName)) {
                        // entries are stored as "name§", so a leading '§' is added to also match the first entry
                        plr.writePlayerData(("§" + plr.readPlayerData(false)).replace("§" + removedPlayerName + "§", "§").substring(1),
                                false);
                        // Same removal on the other player's list, e.g. "x§me§y§" becomes
                        // "§x§me§y§", then "§x§y§", then "x§y§" once substring drops the added
                        // '§'.
                        removedPlayer
                                .writePlayerData(
                                        ("§" + removedPlayer.readPlayerData(false)).replace("§" + playerName + "§", "§").substring(1),
                                        false);
                        friend.sendMessage(ChatColor.GRAY + "§l(!) " + playerName
                                + " has removed you as a friend, you will now lose Elo if killed by them.");
                        player.sendMessage("you removed " + removedPlayerName + " from your friends.");
                    } else {
                        player.sendMessage(ChatColor.RED + "Sorry that player is not in friends list.");
                    }
                }

            } else
                player.sendMessage("§c§l(!) command should have only 1 parameter: <player name> ");
        }

        if (cmd.getName().equalsIgnoreCase("leaderboard")) {
        if (args.length == 0) {
            Leaderboard lboard = new Leaderboard();
            String[][] ranks = lboard.getLeaderboard();
            player.sendMessage("leaderboard:");
            String msg = "";

            // Shows at most the top five; fewer rows appear when fewer score files exist.
            for (int i = 0; i < 5; i++) {
                if (i < ranks.length) {
                    // The name is padded to 16 characters by turning NUL characters into spaces,
                    // e.g. Steve (5 letters) gets 11 spaces before the dash.
                    msg += "• " + ranks[i][0] + new String(new char[16 - ranks[i][0].length()]).replace("\0", " ") + "- " + ranks[i][1] + "\n";
                }
            }

            player.sendMessage(msg);
        } else if (args.length == 1) {
            Leaderboard lboard = new Leaderboard();
            // The full ranking is rebuilt from disk on each call.
            String[][] ranks = lboard.getLeaderboard();
            int rank = -1;

            for (int i = 0; i < ranks.length; i++) {
                // Exact, case-sensitive match against file names.
                if (ranks[i][0].equals(args[0])) {
                    rank = i;
                    break;
                }
            }

            // Still -1 when no score file has that exact name.
            if (rank == -1) {
                player.sendMessage(ChatColor.RED + "Couldn't find that player, did you do correct capitalizations?");
                return true;
            }

            // Turns the zero-based index into a one-based place, so the top player ranks 1.
            rank++;
            player.sendMessage(args[0] + " ranks " + rank + " out of all the server players");
        } else {
            player.sendMessage("§c§l(!) command should have either 1 or 0 parameters");
        }
    }

        return true;
    }

}
