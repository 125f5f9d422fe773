package com.evdetec.musclememory.client;

import com.evdetec.musclememory.data.PlayerSkills;
import com.evdetec.musclememory.net.SyncSkillsPayload;
import com.evdetec.musclememory.skill.SkillCategory;

/** Replica of the authoritative server-side skill state. */
public final class ClientSkills {

    private static PlayerSkills skills = new PlayerSkills();
    /** Whether a packet has arrived since the last reset; the first one is not diffed. */
    private static boolean seenFirstPacket;

    private ClientSkills() {}

    /**
     * Called for each sync. The incoming state is compared with the previous replica before
     * replacing it.
     */
    public static void accept(SyncSkillsPayload payload) {
        PlayerSkills incoming = payload.skills();

        // Show the progress bar for branches whose effort grew without earning a point.
        if (seenFirstPacket) {
            for (SkillCategory category : SkillCategory.VALUES) {
                boolean moved =
                        incoming.branch(category).progress > skills.branch(category).progress + 1.0e-6
                                && incoming.branch(category).earned
                                        == skills.branch(category).earned;
                if (moved) {
                    ClientHud.showBar(category);
                }
            }
        }

        // The incoming object becomes the replica as a whole; nothing is merged.
        skills = incoming;
        seenFirstPacket = true;
    }

    public static PlayerSkills get() {
        return skills;
    }

    public static void reset() {
        skills = new PlayerSkills();
        seenFirstPacket = false;
    }
}
