/*
 * Runs the advent calendar plug-in end to end on a Server built over a temporary folder, and reads
 * the results from what it prints to standard output. Each test captures that output, and each
 * helper clears it before acting. start writes config.yml from the bundled resource with UTC and
 * the current month swapped in, then restart boots a new Server and joins Player1. Restarting
 * again keeps the folder, so claims saved to disk carry over. Tests whose slots depend on today's
 * day of the month skip themselves with assumeTrue on dates where those days fall outside the
 * calendar.
 */
package wellelio.adventcalendar;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.bukkit.event.inventory.ClickType.LEFT;
import static org.bukkit.event.inventory.ClickType.RIGHT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneOffset;

import wellelio.adventcalendar.commands.AdventCalendarCommand;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// The plug-in as the stand-in server loads it; the calendar's month is the current one in UTC
class AdventCalendarTest {

    /**
     * Dates come from UTC to match the time zone that start writes into config.yml.
     */
    private static final LocalDate NOW = LocalDate.now(ZoneOffset.UTC);
    private static final int TODAY = NOW.getDayOfMonth();
    /**
     * The config line in the form the shipped file uses, two digits in quotes, so replace can swap
     * it as text; month 3 gives calendar-month: '03'.
     */
    private static final String MONTH = "calendar-month: '%02d'".formatted(NOW.getMonthValue());
    /**
     * Next month, wrapping 12 to 1: for month 12, 12 % 12 + 1 = 1.
     */
    private static final String OTHER_MONTH = "calendar-month: '%02d'".formatted(NOW.getMonthValue() % 12 + 1);
    /**
     * Previous month, wrapping 1 to 12: for month 1, (1 + 10) % 12 + 1 = 12; for month 5, 15 % 12
     * + 1 = 4.
     */
    private static final String LAST_MONTH = "calendar-month: '%02d'".formatted((NOW.getMonthValue() + 10) % 12 + 1);

    /**
     * JUnit gives each test a new empty folder, so no plug-in data carries over from one test to
     * the next.
     */
    @TempDir
    File dir;
    /**
     * Receives System.out during each test; helpers reset it first, so each one returns only the
     * output of its own action.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * The real standard output, put back after each test.
     */
    private final PrintStream stdout = System.out;
    private Server server;
    private Player player;

    @BeforeEach
    void captureOutput() {
        System.setOut(new PrintStream(out, true, UTF_8));
    }

    @AfterEach
    void restoreOutput() {
        System.setOut(stdout);
    }

    // The shipped config.yml in UTC and this month, then each pair of replacements
    private void start(String... replacements) throws Exception {
        // Expects the texts America/New_York and calendar-month: '12' in the shipped config. If
        // either text is missing, replace changes nothing and the tests run on the shipped values.
        String config = new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), UTF_8)
                .replace("America/New_York", "UTC").replace("calendar-month: '12'", MONTH);
        // Replacements are read as old/new pairs: start(MONTH, OTHER_MONTH) swaps this month's
        // line for next month's. An odd count throws ArrayIndexOutOfBoundsException when it
        // reaches the last element.
        for (int i = 0; i < replacements.length; i += 2) {
            config = config.replace(replacements[i], replacements[i + 1]);
        }
        File data = new File(dir, "plugins/AdventCalendar");
        data.mkdirs();
        // Written before the Server starts; the tests rely on the plug-in reading this file as it
        // is written here.
        Files.writeString(new File(data, "config.yml").toPath(), config);
        restart();
    }

    private void restart() throws Exception {
        // Each call makes a new Server over the same folder, so the config and claim files already
        // written are read again.
        server = new Server(dir, true);
        // player is replaced as well, so a Player taken before a restart refers to the old Server.
        player = server.join("Player1");
    }

    private String run(CommandSender sender, String command) {
        out.reset();
        server.dispatchCommand(sender, command);
        // Decoded as UTF-8 so the § in colour codes compares correctly.
        return out.toString(UTF_8);
    }

    private String click(int slot, ClickType click) throws Exception {
        out.reset();
        server.click(player, slot, click);
        return out.toString(UTF_8);
    }

    private ItemStack item(int slot) {
        // getOpenInventory is null while no menu is open, so call this only after a menu has
        // opened.
        return player.getOpenInventory().getTopInventory().getItem(slot);
    }

    private static int slot(int day) {
        // Days 1–21 fill three rows of seven from slot 10, one empty column on each side: day 1 →
        // 10, day 7 → 16, day 8 → 19, day 21 → 10 + 2·9 + 6 = 34. Later days continue at day + 17:
        // day 22 → 39, day 24 → 41.
        return day > 21 ? day + 17 : 10 + (day - 1) / 7 * 9 + (day - 1) % 7;
    }

    @Test
    void startWritesTheDataFolderAndRegistersTheCommand() throws Exception {
        // restart without start: no config is written, so every file checked below must come from
        // the plug-in itself.
        restart();
        File data = new File(dir, "plugins/AdventCalendar");
        assertTrue(new File(data, "config.yml").exists() && new File(data, "strings.yml").exists());
        assertTrue(new File(data, "userdata").isDirectory());
        assertTrue(run(player, "advent help").contains("/adventcalendar - Opens the advent calendar"));
    }

    @Test
    void calendarShowsPresentsCloseButtonAndFiller() throws Exception {
        // Needs both yesterday and tomorrow to be days that have a present.
        assumeTrue(TODAY > 1 && TODAY < 24);
        start();
        assertTrue(run(player, "ac").contains("menu opened: §2§lAdvent Calendar"));
        ItemStack tomorrow = item(slot(TODAY + 1));
        assertEquals(Material.PLAYER_HEAD, tomorrow.getType());
        // The head's stack size is its day number.
        assertEquals(TODAY + 1, tomorrow.getAmount());
        String skin = ((SkullMeta) tomorrow.getItemMeta()).getOwnerProfile().getTextures().getSkin().toString();
        // The expected fragment depends on whether TODAY is even, so consecutive heads alternate
        // between two textures.
        assertTrue(skin.contains(TODAY % 2 == 0 ? "5726d9d0" : "81e42e37"));
        assertEquals(Material.CHEST, item(slot(TODAY - 1)).getType());
        assertEquals(Material.BARRIER, item(53).getType());
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, item(0).getType());
    }

    @Test
    void outsideItsMonthTheCalendarCountsDown() throws Exception {
        start(MONTH, OTHER_MONTH);
        assertTrue(run(player, "ac").contains("The advent calendar opens in"));
        // A countdown message means no menu opens.
        assertNull(player.getOpenInventory());
        // A month gone by this year counts down to next year's
        start(MONTH, LAST_MONTH);
        // With last month configured, the countdown aims at that month next year, so the time
        // printed must not be negative.
        assertFalse(run(player, "ac").contains("opens in -"));
    }

    @Test
    void theCalendarOpensWhenItsMonthComesWithoutAReload() throws Exception {
        start();
        AdventCalendarCommand command = new AdventCalendarCommand();
        // As if the command had been made last month
        Field month = AdventCalendarCommand.class.getDeclaredField("month");
        month.setAccessible(true);
        // Puts last month into the command's month field, using the same wrap as LAST_MONTH. The
        // test expects openCalendar to open the menu anyway.
        month.setInt(command, (NOW.getMonthValue() + 10) % 12 + 1);
        command.openCalendar(player);
        assertNotNull(player.getOpenInventory());
    }

    @Test
    void todaysPresentIsClaimedOnceAndTheClaimIsKept() throws Exception {
        assumeTrue(TODAY <= 24);
        start();
        run(player, "ac");
        String claim = click(slot(TODAY), LEFT);
        assertTrue(claim.contains("ran /give Player1 diamond " + TODAY));
        // The expected count of 0 means the reward command sees the claims from before this one.
        assertTrue(claim.contains("ran /say Player1 had opened 0 presents"));
        assertTrue(claim.contains("You opened present " + TODAY + "!") && claim.contains("sound ENTITY_PLAYER_LEVELUP"));
        // A left click closes the menu after a claim; the right-click test below expects the
        // opposite.
        assertNull(player.getOpenInventory());

        // A new Server over the same folder, so the claim has to come back from the userdata file.
        restart();
        run(player, "ac");
        assertEquals(Material.CHEST, item(slot(TODAY)).getType());
        String again = click(slot(TODAY), LEFT);
        assertTrue(again.contains("You have already opened present " + TODAY));
        // A repeated claim must run no reward command.
        assertFalse(again.contains("ran /"));
    }

    @Test
    void rightClickKeepsTheMenuOpenAndTheCancelledCloseButtonClosesIt() throws Exception {
        assumeTrue(TODAY <= 24);
        start();
        run(player, "ac");
        assertTrue(click(slot(TODAY), RIGHT).contains("You opened present"));
        assertNotNull(player.getOpenInventory());
        // The event is fired directly rather than through click so that isCancelled can be read
        // afterwards; slot 53 holds the barrier button.
        InventoryClickEvent close = new InventoryClickEvent(player.getOpenInventory(), 53, LEFT);
        server.getPluginManager().callEvent(close);
        assertTrue(close.isCancelled());
        assertNull(player.getOpenInventory());
    }

    @Test
    void fullInventoryRefusesTheClaim() throws Exception {
        assumeTrue(TODAY <= 24);
        start();
        // Slots 0–35 are the main inventory and the hotbar; with all of them filled there is no
        // room for a reward.
        for (int i = 0; i < 36; i++) {
            player.getInventory().setItem(i, new ItemStack(Material.CHEST));
        }
        run(player, "ac");
        String refused = click(slot(TODAY), LEFT);
        assertTrue(refused.contains("Your inventory is full"));
        assertFalse(refused.contains("ran /"));
    }

    @Test
    void pastDaysExpireUnlessExpiredClaimsAreAllowed() throws Exception {
        // TODAY - 1 must still be a calendar day, hence the limit of 25.
        assumeTrue(TODAY > 1 && TODAY <= 25);
        start();
        run(player, "ac");
        assertTrue(click(slot(TODAY - 1), LEFT).contains("Present " + (TODAY - 1) + " has expired!"));

        // The second start rewrites config.yml with expired claims allowed and starts a new
        // Server.
        start("allow-expired-claims: false", "allow-expired-claims: true");
        run(player, "ac");
        assertEquals(Material.PLAYER_HEAD, item(slot(TODAY - 1)).getType());
        assertTrue(click(slot(TODAY - 1), LEFT).contains("You opened present " + (TODAY - 1)));
    }

    @Test
    void futureDaysCountDown() throws Exception {
        assumeTrue(TODAY < 24);
        start();
        run(player, "ac");
        String wait = click(slot(TODAY + 1), LEFT);
        // Tomorrow is less than a day away, so the countdown reads 0 days.
        assertTrue(wait.contains("Present " + (TODAY + 1) + " can be opened in 0 days"));
        assertFalse(wait.contains("ran /"));
    }

    @Test
    void onlyAdminsForceTheCalendarOpen() throws Exception {
        start();
        // Player1 is not op; the console sender runs the same command successfully.
        assertTrue(run(player, "ac force Player1").contains("You do not have permission"));
        assertNull(player.getOpenInventory());
        run(server.getConsoleSender(), "ac force Player1");
        assertNotNull(player.getOpenInventory());
    }

    @Test
    void reloadReadsTheChangedConfigIntoTheCommand() throws Exception {
        start(MONTH, OTHER_MONTH);
        File config = new File(dir, "plugins/AdventCalendar/config.yml");
        // Both files are edited on disk after start. Only the reload brings the changes into the
        // running plug-in, which the menu opening afterwards shows.
        Files.writeString(config.toPath(), Files.readString(config.toPath()).replace(OTHER_MONTH, MONTH));
        File strings = new File(dir, "plugins/AdventCalendar/strings.yml");
        Files.writeString(strings.toPath(), Files.readString(strings.toPath()).replace("config has been", "strings have been"));
        // The non-op player is refused first, so the reload that takes effect is the console's.
        assertTrue(run(player, "ac admin reload").contains("You do not have permission"));
        assertTrue(run(server.getConsoleSender(), "ac admin reload").contains("strings have been reloaded"));
        assertTrue(run(player, "ac").contains("menu opened"));
    }

    @Test
    void previewShowsClaimedDaysAndGivesRewardsWithoutClaiming() throws Exception {
        start();
        player.setOp(true);
        assertTrue(run(player, "ac admin preview").contains("menu opened: §2§lAdvent Calendar §7[Preview]"));
        // These checks are not guarded by assumeTrue, so in preview day 15 must show as a claimed
        // chest with lore and day 16 as a head on any date.
        assertEquals(Material.CHEST, item(slot(15)).getType());
        assertNotNull(item(slot(15)).getItemMeta().getLore());
        assertEquals(Material.PLAYER_HEAD, item(slot(16)).getType());
        assertTrue(click(slot(16), LEFT).contains("ran /give Player1 diamond 16"));
        // Preview gives the reward but records no claim, so the total stays at 0.
        assertEquals("0", PlaceholderAPI.setPlaceholders(player, "%adventcalendar_total_claims%"));
    }

    @Test
    void helpListsTheCommandsAndTheEditorIsUnderConstruction() throws Exception {
        start();
        player.setOp(true);
        String help = run(player, "ac help");
        assertTrue(help.contains("/adventcalendar force [player] - ") && help.contains("/adventcalendar admin preview - "));
        assertTrue(run(player, "ac editor").contains("under construction"));
    }

    @Test
    void totalClaimsPlaceholderCountsThisYearsClaims() throws Exception {
        start();
        File userdata = new File(dir, "plugins/AdventCalendar/userdata/" + player.getUniqueId() + ".yml");
        // Claims written by hand: this year has two true entries and one false, and last year one
        // true, so the total of 2 counts only this year's true entries.
        Files.writeString(userdata.toPath(), "claimed:\n  %d: {1: true, 2: true, 3: false}\n  %d: {4: true}\n"
                .formatted(NOW.getYear(), NOW.getYear() - 1));
        assertEquals("2", PlaceholderAPI.setPlaceholders(player, "%adventcalendar_total_claims%"));
    }
}
