/*
 * Drives the ExplosionCreator plugin through a StandinServer by feeding it text lines (joins,
 * grants, commands, clicks, shots, waits), then checks the text the server prints and the blocks
 * left in the world. Each test gets an empty temporary folder and starts with Steve online.
 * Calling start() again mid-test builds a new server over the same folder, so config edits made
 * with edit() are read on that start instead of through a reload command. run() clears the
 * captured output first, so each assertion sees only what its own lines printed.
 */
package me.raltatia.explosioncreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Material;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandinServer;

public class ExplosionCreatorTest {
    /**
     * Gives each test an empty root folder that the server uses as its base; the plugin's files
     * land under plugins/ExplosionCreator (see file()).
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandinServer server;

    @Before
    public void start() throws Exception {
        // The autoflushing PrintStream puts printed text into the buffer at once, so run() can
        // read it right after each line.
        server = new StandinServer(folder.getRoot(), new PrintStream(out, true));
        // The join output is thrown away by the reset at the start of the next run() call.
        run("join Steve");
    }

    /**
     * A line such as "Steve /tnt explode 2" runs a command as that player, and a bare "/tnt ..."
     * runs it as the console (see tntAnswersErrors).
     */
    private String run(String... lines) {
        out.reset();
        for (String line : lines) {
            server.line(line);
        }
        return out.toString();
    }

    private Material blockAt(int x, int y, int z) {
        return server.getWorld("world").getBlockAt(x, y, z).getType();
    }

    private Path file(String name) {
        return folder.getRoot().toPath().resolve("plugins/ExplosionCreator/" + name);
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(file(name)), StandardCharsets.UTF_8);
    }

    /**
     * Replacements come in pairs, each search string followed by its replacement, so the count
     * must be even; pairs apply in order, and String.replace changes every occurrence, not just
     * the first.
     */
    private void edit(String name, String... replacements) throws IOException {
        String text = read(name);
        for (int i = 0; i < replacements.length; i += 2) {
            text = text.replace(replacements[i], replacements[i + 1]);
        }
        Files.write(file(name), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void enableWritesBothFilesAndKeepsEditsAcrossRestart() throws Exception {
        assertTrue(read("config.yml").startsWith("# A list of sounds can be found here"));
        assertTrue(read("config.yml").contains("Explosions:\n  Maximum Radius: 15\n"));
        assertTrue(read("global.yml").contains("  Repair: true\n  Sound:\n    Use: false\n    Type: ANVIL_LAND\n"));
        // Lowers the radius and rolls the version back; after the restart the version reads '2.0'
        // again while the radius of 7 is kept.
        edit("config.yml", "Maximum Radius: 15", "Maximum Radius: 7", "Version: '2.0'", "Version: '1.0'");
        start();
        assertTrue(read("config.yml").contains("Version: '2.0'\nExplosions:\n  Maximum Radius: 7\n"));
        // The requested radius of 50 is clamped to the edited maximum of 7.
        assertTrue(run("op Steve", "Steve /tnt explode 50").contains("You just blew up everything within 7 blocks!"));
    }

    @Test
    public void helpShowsOnlyPermittedLinesAndReloadNeedsPermission() throws Exception {
        // Only tnt.player is granted, so help shows the general line and the player line but
        // neither reload nor explode.
        String help = run("grant Steve tnt.player", "Steve /explosioncreator help");
        assertTrue(help.contains("/exc help - Brings up this Help Menu"));
        assertTrue(help.contains("/tnt player <radius> <player> - Creates explosion at a player!"));
        assertFalse(help.contains("/exc reload") || help.contains("/tnt explode"));
        // The new maximum is on disk but takes effect only after a permitted reload, which is why
        // explode 10 reports 5 later on.
        edit("config.yml", "Maximum Radius: 15", "Maximum Radius: 5");
        assertTrue(run("Steve /exc reload").contains("You do not have permission to use this!"));
        assertTrue(run("grant Steve exc.reload", "Steve /exc reload").contains("Config Reloaded!"));
        assertTrue(run("grant Steve tnt.explode", "Steve /tnt explode 10").contains("within 5 blocks!"));
        assertTrue(run("Steve /exc boom").contains("Unknown command!"));
    }

    @Test
    public void explodeBreaksBlocksWithClampedRadius() {
        String output = run("grant Steve tnt.explode", "Steve /tnt explode 2");
        assertTrue(output.contains("[Steve] [ExplosionCreator] You just blew up everything within 2 blocks!"));
        // A radius of 2 centred on Steve at 0,64,0 breaks 10 blocks, including the one two below
        // his feet at 0,62,0.
        assertTrue(output.contains("explosion at 0.0 64.0 0.0, radius 2.0: 10 blocks broken"));
        assertEquals(Material.AIR, blockAt(0, 62, 0));
        // 99 is clamped to the default maximum of 15.
        assertTrue(run("Steve /tnt explode 99").contains("within 15 blocks!"));
    }

    @Test
    public void randomStaysBelowTheGivenRadiusWithinRandomBounds() {
        assertTrue(run("grant Steve tnt.random", "Steve /tnt random 1").contains("within 1 blocks!"));
        for (int i = 0; i < 20; i++) {
            // With a bound of 3, every one of 20 tries gives 1 or 2, never 0 or 3; with a bound of
            // 1 the answer is 1.
            assertTrue(run("Steve /tnt random 3").matches("(?s).*within [12] blocks.*"));
        }
    }

    @Test
    public void bindExplodesAtTargetOnClickAndWhereArrowsLand() {
        // The sword carries the display name Excalibur, and the bind message uses that name.
        run("grant Steve tnt.bind", "hold Steve diamond_sword Excalibur");
        assertTrue(run("Steve /tnt bind 3").contains("You are now binded to Excalibur!"));
        // The binding belongs to the named sword, so an unnamed sword of the same type does not
        // explode on click.
        assertFalse(run("hold Steve diamond_sword", "click Steve left").contains("explosion"));
        // An item with no display name is reported by its material name.
        assertTrue(run("Steve /tnt bind 3").contains("You are now binded to Diamond Sword!"));
        // The click explodes at 0,63,0, the block one below Steve's position at 0,64,0.
        assertTrue(run("click Steve left").contains("explosion at 0.0 63.0 0.0, radius 3.0"));
        run("join Alex 20 70 20", "grant Alex tnt.bind", "hold Alex bow", "Alex /tnt bind 2");
        // A bound bow does not explode on a click; only the arrow it fires does, where it lands
        // (20,63,20, below Alex).
        assertFalse(run("click Alex right").contains("explosion"));
        assertTrue(run("shoot Alex").contains("explosion at 20.0 63.0 20.0, radius 2.0"));
        // Steve's binding is to the sword, so an arrow from his unbound bow causes nothing.
        assertFalse(run("hold Steve bow", "shoot Steve").contains("explosion"));
    }

    @Test
    public void unbindStopsClicksFromExploding() {
        run("grant Steve tnt.bind", "hold Steve diamond_sword", "Steve /tnt bind 3");
        assertTrue(run("Steve /tnt unbind").contains("You no longer are binded to your item!"));
        assertFalse(run("click Steve left").contains("explosion"));
        assertTrue(run("Steve /tnt unbind").contains("You are not binded to an item!"));
    }

    @Test
    public void playerExplodesAtAnOnlinePlayer() {
        run("grant Steve tnt.player", "join Alex 30 64 30");
        // The lower-case "alex" still finds Alex, and the explosion is centred on his position.
        assertTrue(run("Steve /tnt player 2 alex").contains("explosion at 30.0 64.0 30.0, radius 2.0"));
        assertTrue(run("Steve /tnt player 2 Herobrine").contains("Herobrine is not online!"));
    }

    @Test
    public void locationNeedsTntLocationAndAKnownWorldAndNumbers() {
        run("grant Steve tnt.location");
        // With no world name the explosion lands in Steve's world; when a name is given, that
        // world must exist.
        assertTrue(run("Steve /tnt location 2 5 63 5").contains("explosion at 5.0 63.0 5.0, radius 2.0"));
        assertTrue(run("Steve /tnt location 2 -5 40 5 world").contains("explosion at -5.0 40.0 5.0, radius 2.0"));
        assertTrue(run("Steve /tnt location 2 5 63 5 nether").contains("nether is not a world!"));
        assertTrue(run("Steve /tnt location 2 five 63 5").contains("The x, y, and z coordinates must be numbers!"));
    }

    @Test
    public void pluginExplosionsFollowConfigAndRepairOneBlockEveryThreeTicks() throws Exception {
        // Op grants every permission. With the default config, lightning and fireworks are on and
        // sound is off.
        String output = run("op Steve", "Steve /tnt explode 2");
        assertTrue(output.contains("lightning at 0.0 64.0 0.0") && output.contains("firework burst ["));
        assertFalse(output.contains("sound"));
        // The first repair runs at once: one STEP_SOUND with data 1 (stone's id);
        // split(...).length - 1 counts the occurrences of the marker.
        assertEquals(1, run("wait 0").split("effect STEP_SOUND 1").length - 1);
        // split gives one piece when the marker is absent, so no block is repaired on the next
        // tick.
        assertEquals(1, run("wait 1").split("effect STEP_SOUND").length);
        // The first repair plus these 9 make 10, matching the 10 blocks broken at radius 2, and
        // the block at 0,62,0 is stone again.
        assertEquals(9, run("wait 24").split("effect STEP_SOUND 1").length - 1);
        assertEquals(Material.STONE, blockAt(0, 62, 0));
        // Because replace changes every occurrence, each "Use: false" in config.yml becomes true.
        edit("config.yml", "Lightning: true", "Lightning: false", "Fireworks: true", "Fireworks: false",
                "Use: false", "Use: true", "Cancel: false", "Cancel: true");
        output = run("Steve /exc reload", "Steve /tnt explode 2", "wait 5");
        // With Cancel on, nothing breaks, so no repair effects follow.
        assertTrue(output.contains("sound DONKEY_HIT at 0.0 64.0 0.0") && output.contains("radius 2.0: 0 blocks broken"));
        assertFalse(output.contains("lightning") || output.contains("firework") || output.contains("STEP_SOUND"));
        // TNT not made by the plugin follows global.yml, whose lightning is still on.
        assertTrue(run("tnt 9 63 9").contains("lightning at 9.0 63.0 9.0"));
    }

    @Test
    public void otherExplosionsFollowGlobal() throws Exception {
        // Turns global lightning off, global sound on and global repair off.
        edit("global.yml", "Lightning: true", "Lightning: false", "Use: false", "Use: true", "Repair: true", "Repair: false");
        start();
        String output = run("tnt 0 63 0", "wait 5");
        assertTrue(output.contains("firework burst [") && output.contains("sound ANVIL_LAND at 0.0 63.0 0.0"));
        // Server TNT has radius 4 here and breaks 153 blocks, and with repair off none of them
        // come back.
        assertTrue(output.contains("explosion at 0.0 63.0 0.0, radius 4.0: 153 blocks broken"));
        assertFalse(output.contains("lightning") || output.contains("STEP_SOUND"));
        edit("global.yml", "Cancel: false", "Cancel: true");
        start();
        // With the global Cancel on, a radius-5 blast breaks nothing.
        assertTrue(run("blast 20 63 20").contains("explosion at 20.0 63.0 20.0, radius 5.0: 0 blocks broken"));
        // The plugin's own explosions still follow config.yml, where lightning is still on.
        assertTrue(run("op Steve", "Steve /tnt explode 2").contains("lightning"));
    }

    @Test
    public void tntAnswersErrors() {
        // Console output carries the [CONSOLE] prefix, and /tnt refuses to run for the console.
        assertTrue(run("/tnt explode 3").contains("[CONSOLE] [ExplosionCreator] This command can only be executed by an online player!"));
        assertTrue(run("Steve /tnt").contains("Not enough arguments!"));
        assertTrue(run("Steve /tnt explode three").contains("The radius must be a number!"));
        // Steve has no permissions in this test, so a valid explode is refused.
        assertTrue(run("Steve /tnt explode 3").contains("You do not have permission to do that!"));
        // Both unknown names and known names with the wrong number of arguments, such as explode
        // with three extra numbers, give Unknown command.
        for (String unknown : new String[] {"boom", "boom 3", "boom 3 Steve", "boom 3 1 2 3", "explode 3 1 2"}) {
            assertTrue(unknown, run("Steve /tnt " + unknown).contains("[ExplosionCreator] Unknown command!"));
        }
    }
}
