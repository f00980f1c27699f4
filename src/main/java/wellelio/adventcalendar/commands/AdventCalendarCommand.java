/*
 * Handles the /adventcalendar command (aliases ac and advent) through the Aikar command framework.
 * Config values, the configured time-zone clock and the target date are cached in instance fields
 * when the handler is built, and the admin reload subcommand reassigns those same outer fields.
 * Opening succeeds only while the current month in that zone equals calendar-month. Otherwise
 * getCurrentTime fills the days, hours, minutes and seconds fields, which openMenu then formats
 * into error-calendar-message, so the two are called back to back and share that state.
 */
package wellelio.adventcalendar.commands;

import wellelio.adventcalendar.AdventCalendar;
import wellelio.adventcalendar.configs.GetStrings;
import wellelio.adventcalendar.menu.CalendarMenu;
import wellelio.adventcalendar.menu.PreviewMenu;

import co.aikar.commands.BaseCommand;
import co.aikar.commands.CommandHelp;
import co.aikar.commands.annotation.CommandAlias;
import co.aikar.commands.annotation.CommandCompletion;
import co.aikar.commands.annotation.CommandPermission;
import co.aikar.commands.annotation.Default;
import co.aikar.commands.annotation.Description;
import co.aikar.commands.annotation.HelpCommand;
import co.aikar.commands.annotation.Subcommand;
import co.aikar.commands.annotation.Syntax;

import com.iridium.iridiumcolorapi.IridiumColorAPI;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import me.norsanor.simpapi.exceptions.MenuManagerException;
import me.norsanor.simpapi.exceptions.MenuManagerNotSetupException;
import me.norsanor.simpapi.menu.MenuManager;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

@CommandAlias("adventcalendar|ac|advent")
public class AdventCalendarCommand extends BaseCommand {

    AdventCalendar plugin = JavaPlugin.getPlugin(AdventCalendar.class);
    FileConfiguration config = plugin.getConfig();
    FileConfiguration strings = GetStrings.get();
    String targetMonth = config.getString("calendar-month");
    String targetDay = config.getString("calendar-day");
    String zoneId = config.getString("time-zone");
    /**
     * A missing or unknown time-zone value makes ZoneId.of throw here, so the handler cannot be
     * built.
     */
    Clock clock = Clock.system(ZoneId.of(zoneId));
    LocalDateTime now = LocalDateTime.now(clock);
    int month = now.getMonthValue();
    /**
     * Written by getCurrentTime and read straight after it by openMenu; they hold no meaning
     * between calls.
     */
    long days;
    long hours;
    long minutes;
    long seconds;
    /**
     * Midnight of the target day in the current year. The pattern needs two-digit fields, so
     * calendar-month "12" with calendar-day "01" parses while a day of "1" does not.
     */
    LocalDateTime obj_date = LocalDateTime.parse(String.format("%1$s/%2$s/%3$s 00:00:00",targetMonth,targetDay,now.getYear()), DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss"));
    String errorCalendarMessage = strings.getString("error-calendar-message");
    String reloadMessage = strings.getString("reload-message");

    /**
     * When elevated is false the sender itself is cast to Player and gets the menu. When true the
     * given player gets it, while the countdown message still goes to the sender.
     */
    public void openMenu(CommandSender sender, Player p, boolean elevated) {
        if (!elevated) {
             p = (Player) sender;
        }

        // The month is re-read on every call, so the calendar opens once the target month begins
        // without a reload.
        month = LocalDateTime.now(clock).getMonthValue();
        if (month == Integer.parseInt(targetMonth)) {
            try {
                MenuManager.openMenu(CalendarMenu.class, p);
            } catch (MenuManagerException | MenuManagerNotSetupException e) {
                e.printStackTrace();
            }
        } else {
            getCurrentTime();
            sender.sendMessage(IridiumColorAPI.process(
                    String.format(errorCalendarMessage.replace("%player%",sender.getName()), days, hours, minutes, seconds)));
        }
    }

    @Default
    @CommandPermission("adventcalendar.open")
    @Description("Opens the advent calendar")
    public void openCalendar(CommandSender sender) {
        openMenu(sender, null, false);
    }

    @Subcommand("force")
    @Syntax("[player]")
    @CommandPermission("adventcalendar.admin.forceopen")
    @Description("Opens the advent calendar for a specified player")
    @CommandCompletion("@players")
    public void forceOpenCalendar(CommandSender sender, Player player) {
        openMenu(sender, player.getPlayer(), true);
    }
    
    @Subcommand("editor")
    @CommandPermission("adventcalendar.admin.editor")
    @Description("Provides a link to the Advent Calendar Web Editor")
    public void editorCommand(CommandSender sender) {
        sender.sendMessage(IridiumColorAPI.process("&cThe Web Editor is currently under construction!"));
    }

    @Subcommand("admin")
    @CommandPermission("adventcalendar.admin")
    @Description("Subcommand for admin functions")
    public class adminClass extends BaseCommand {

        @Subcommand("reload")
        @CommandPermission("adventcalendar.admin.reload")
        @Description("Reloads the config file for the Advent Calendar")
        public void reload(CommandSender sender) {
            // reloadConfig comes before getConfig so the new file contents are read, and strings
            // are re-read the same way. Every cached value is then derived again in the same order
            // as the field initializers.
            plugin.reloadConfig();
            GetStrings.setup();
            strings = GetStrings.get();
            config = plugin.getConfig();
            targetMonth = config.getString("calendar-month");
            targetDay = config.getString("calendar-day");
            zoneId = config.getString("time-zone");
            clock = Clock.system(ZoneId.of(zoneId));
            now = LocalDateTime.now(clock);
            month = now.getMonthValue();
            obj_date = LocalDateTime.parse(String.format("%1$s/%2$s/%3$s 00:00:00", targetMonth, targetDay, now.getYear()), DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss"));
            errorCalendarMessage = strings.getString("error-calendar-message");
            reloadMessage = strings.getString("reload-message");
            sender.sendMessage(IridiumColorAPI.process(reloadMessage.replace("%player%",sender.getName())));
        }
        
        @Subcommand("preview")
        @CommandPermission("adventcalendar.admin.preview")
        @Description("Opens a preview of the advent calendar for use testing rewards and GUI customization without claiming the real calendar")
        public void preview(CommandSender sender) {
            try {
                // The sender is cast to Player, so this subcommand only works when a player runs
                // it.
                MenuManager.openMenu(PreviewMenu.class, (Player) sender);
            } catch (MenuManagerException | MenuManagerNotSetupException e) {
                e.printStackTrace();
            }
        }
    }

    @HelpCommand
    public void doHelp(CommandSender sender, CommandHelp help) {
        help.showHelp();
    }

    /**
     * Splits the time left until obj_date into whole days, hours, minutes and seconds by counting
     * each unit, then advancing now by it before counting the next. Example: 2 days 3 h 4 min 5 s
     * before the target gives DAYS 2, then HOURS 3, MINUTES 4 and SECONDS 5.
     */
    private void getCurrentTime() {
        now = LocalDateTime.now(clock);
        // Counts to this year's date, or next year's once it has passed
        obj_date = obj_date.withYear(now.getYear());
        // A target equal to now stays in this year and yields all zeros.
        if (obj_date.isBefore(now)) {
            obj_date = obj_date.plusYears(1);
        }
        days = now.until(obj_date, ChronoUnit.DAYS);
        now = now.plusDays(days);
        hours = now.until(obj_date, ChronoUnit.HOURS);
        now = now.plusHours(hours);
        minutes = now.until(obj_date, ChronoUnit.MINUTES);
        now = now.plusMinutes(minutes);
        seconds = now.until(obj_date, ChronoUnit.SECONDS);
    }
}
