// Stand-in for the ACF command framework (co.aikar.commands), which no registry here serves.
package co.aikar.commands;

public abstract class BaseCommand {
}
