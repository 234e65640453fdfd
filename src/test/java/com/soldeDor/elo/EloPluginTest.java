/*
 * Each test starts from an empty plugins/EloPlayerData folder and a fresh ConsoleServer that has
 * loaded the plug-in. It then types lines as players or as the console through run. It checks the
 * exact printed text, including the § colour codes and the "[Name] " prefix the server adds to
 * player messages. Tests that need stored ratings read the .plr file of a player directly through
 * elo.
 */
package com.soldeDor.elo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.event.entity.PlayerDeathEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import server.ConsoleServer;

/**
 * Drives the plug-in through the console stand-in of the server: plugin.yml, Elo.onEnable, then the
 * executor and listener it registered.
 */
class EloPluginTest {
    /**
     * Everything the server and the plug-in print ends up here; run resets it, so each returned
     * string holds only the output of its own lines.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private ConsoleServer server;

    @BeforeEach
    void start() throws Exception {
        // Deleting the data folder before each test makes every player start unrated. Reverse
        // order visits files before their folders, because File.delete cannot remove a directory
        // that is not empty.
        Path data = Paths.get("plugins/EloPlayerData");
        if (Files.exists(data)) {
            try (Stream<Path> files = Files.walk(data)) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        // Autoflush is on, so each println reaches the buffer before run reads it.
        server = new ConsoleServer(new PrintStream(out, true, StandardCharsets.UTF_8));
        server.load();
    }

    /** Runs the typed lines and returns what they printed. */
    private String run(String... lines) {
        out.reset();
        for (String line : lines)
            server.run(line);
        return out.toString(StandardCharsets.UTF_8);
    }

    /**
     * Returns the raw file contents; comparing them to "800" shows the file holds only the number,
     * with no line end.
     */
    private String elo(String name) throws IOException {
        return Files.readString(Paths.get("plugins/EloPlayerData", name + ".plr"));
    }

    @Test
    void eloShowsOwnOrAnotherPlayersElo() throws IOException {
        // The first /elo of a player writes his file at 800. That is why Bob is "not found" until
        // he has run /elo himself.
        assertEquals("[Alice] §byou have 800 elo.\n", run("Alice /elo"));
        assertEquals("800", elo("Alice"));
        assertEquals("[Alice] §c§l(!) player not found... Did you use correct caps?\n", run("Alice /elo Bob"));
        run("Bob /elo");
        assertEquals("[Alice] §bBob has 800 elo.\n", run("Alice /elo Bob"));
        assertEquals("[Alice] §c§l(!) command should have either 1 or 0 parameters\n", run("Alice /elo Bob Carol"));
    }

    @Test
    void elohelpAnswersEachArgument() {
        assertTrue(run("Alice /elohelp").startsWith("[Alice] this is a plugin that gives you elo"));
        assertTrue(run("Alice /elohelp info").contains("Everyone starts with 800 elo"));
        String commands = run("Alice /elohelp commands");
        assertTrue(commands.startsWith("[Alice] • /elo - ") && commands.contains("\n• /leaderboard - "));
        assertEquals("[Alice] §c§l(!) unknown argument for the help command.\n", run("Alice /elohelp what"));
    }

    @Test
    void acceptedRequestShowsOnBothFriendLists() {
        // Bob must be online for the request, hence join Bob. His notice prints before Alice's
        // confirmation.
        assertEquals("[Bob] You have an incoming friend request from Alice do /accept to friend them and not lose Elo if you die to them.\n"
                + "[Alice] friend request sent.\n", run("join Bob", "Alice /friend Bob"));
        assertEquals("[Bob] added Alice to friends list. killing them will now not change your elo.\n", run("Bob /accept"));
        assertEquals("[Alice] friends list:\nBob\n[Bob] friends list:\nAlice\n", run("Alice /friendlist", "Bob /flist"));
    }

    @Test
    void friendCommandsRefuseWhatTheyCannotDo() {
        assertEquals("[Alice] §c§l(!) Sorry, that player is not online\n", run("Alice /friend Bob"));
        assertEquals("[Alice] §cyou do not have any friend requests.\n", run("Alice /accept"));
        run("join Bob", "Alice /friend Bob", "Bob /friend Alice", "Bob /accept");
        assertEquals("[Alice] §c§l(!) player is already in friend list\n", run("Alice /friend Bob"));
        assertEquals("[Alice] §cSorry, that friend is already on your friends list\n", run("Alice /accept"));
        run("Alice /unfriend Bob");
        assertEquals("[Bob] §cyou do not have any friend requests.\n", run("Bob /accept"));
        // After the unfriend, an empty list still prints a blank line under the header.
        assertEquals("[Alice] friends list:\n\n", run("Alice /flist"));
        assertEquals("[Alice] §cSorry that player is not in friends list.\n", run("join Carol", "Alice /unfriend Carol"));
        assertEquals("[Alice] §c§l(!) Person must be online for you to friend them.\n", run("Alice /unfriend Dave"));
    }

    @Test
    void unfriendCleansBothLists() {
        run("join Bob", "join Carol", "Alice /friend Bob", "Bob /accept", "Alice /friend Carol", "Carol /accept");
        assertTrue(run("Alice /unfriend Bob").endsWith("[Alice] you removed Bob from your friends.\n"));
        assertEquals("[Alice] friends list:\nCarol\n[Bob] friends list:\n\n", run("Alice /flist", "Bob /flist"));
    }

    @Test
    void leaderboardListsByScoreAndRanksAPlayer() {
        // Carol killing Bob moves both away from 800, to 820 and 780. Alice's /elo then writes her
        // file, so she appears on the board too; names are padded to a fixed width before the
        // score.
        run("kill Carol Bob", "Alice /elo");
        assertEquals("[Alice] leaderboard:\n[Alice] • Carol           - 820\n• Alice           - 800\n• Bob             - 780\n\n",
                run("Alice /leaderboard"));
        assertEquals("[Alice] Bob ranks 3 out of all the server players\n", run("Alice /leaderboard Bob"));
        // The lookup is case-sensitive, so "bob" is not found.
        assertEquals("[Alice] §cCouldn't find that player, did you do correct capitalizations?\n", run("Alice /leaderboard bob"));
    }

    @Test
    void consoleIsRefused() {
        // A line that starts with "/" runs as the console, whose messages print without a name
        // prefix.
        assertEquals("§chey buddy only players can use that command\n", run("/elo"));
    }

    @Test
    void killMovesEloFromVictimToKiller() throws IOException {
        // Two players at 800 exchange 20. The second kill starts from 820 and 780 and moves only
        // 18, rounded to a whole number.
        assertEquals("[Alice] §byou killed Bob and gained 20 elo.\n[Bob] §cyou were killed by Alice and lost 20 elo.\n",
                run("kill Alice Bob"));
        assertEquals("820", elo("Alice"));
        assertEquals("780", elo("Bob"));
        run("kill Alice Bob");
        assertEquals("838", elo("Alice"));
        assertEquals("762", elo("Bob"));
    }

    @Test
    void killBetweenFriendsChangesNothing() throws IOException {
        // The first kill leaves the pair at 820 and 780. When Bob then kills Alice, her friend
        // list holds Bob, so nothing is printed and both files keep their values.
        run("kill Alice Bob", "Alice /friend Bob", "Bob /accept");
        assertEquals("", run("kill Bob Alice"));
        assertEquals("820", elo("Alice"));
        assertEquals("780", elo("Bob"));
    }

    @Test
    void deathWithoutKillerChangesNothing() {
        run("join Bob");
        // A "kill" line always sets a killer, so the event is fired directly; getKiller is then
        // null. No file is written for Bob.
        server.callEvent(new PlayerDeathEvent(server.player("Bob")));
        assertEquals("", out.toString(StandardCharsets.UTF_8));
        assertFalse(Files.exists(Paths.get("plugins/EloPlayerData/Bob.plr")));
    }
}
