/*
 * Decides whether a member may run commands or counts as bot admin, using the block flags from
 * InternalBotConfig.
 */
package lib.bot.management;

import java.util.Objects;

import lib.bot.persistence.InternalBotConfig;

import net.dv8tion.jda.api.Permission;
import net.dv8tion.jda.api.entities.Guild;
import net.dv8tion.jda.api.entities.Member;

public class PermissionManager {

    private final InternalBotConfig internalBotConfig;

    public PermissionManager(InternalBotConfig internalBotConfig) {
        Objects.requireNonNull(internalBotConfig);
        this.internalBotConfig = internalBotConfig;
    }

    public boolean mayExecuteCommand(Guild guild, Member member) {
        if (member == null) {
            return false;
        }
        // A member with this fixed id passes before any block check, so blocks never apply to it.
        if (member.getIdLong() == 316243093156265985L)
            return true;

        // A global block denies everyone else; a server block lets only members with ADMINISTRATOR
        // through.
        if (internalBotConfig.isGloballyBlocked())
            return false;
        // guild must be non-null here because its id is read directly.
        if (internalBotConfig.isServerBlocked(guild.getIdLong())) {
            return member.hasPermission(Permission.ADMINISTRATOR);
        }
        return true;
    }

    public boolean isBotAdmin(Member member, Guild guild) {
        if (member == null) {
            return false;
        }
        if (member.getIdLong() == 316243093156265985L)
            return true;

        // Without a guild only the fixed id counts as admin.
        if (guild == null) {
            return false;
        }
        return member.hasPermission(Permission.ADMINISTRATOR);

    }
}
