/*
 * Reuses PmmoQualityTest's bench setup with pmmo left out of the mod set. It records the XP award
 * of every TailoringCraftedEvent and sews one fine pattern at score 0.5. Exactly one event,
 * carrying an empty map, is expected, and pmmo's server XP store must stay empty.
 */
package com.callatro.seamsandstitches.compat;

import static org.junit.jupiter.api.Assertions.*;

import com.callatro.seamsandstitches.api.event.TailoringCraftedEvent;
import harmonised.pmmo.core.Core;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.neoforged.fml.LogicalSide;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.Test;

class NoPmmoTest {
    /** J20: without pmmo a completed pattern still posts TailoringCraftedEvent, with an empty award, and pays nothing. */
    @Test
    void eventPostsWithEmptyAwardAndNothingIsPaid() throws Exception {
        PmmoQualityTest.bench(Set.of());
        List<Map<String, Long>> awards = new ArrayList<>();
        // The listener is added after the bench setup and records every post, so a single empty
        // map proves exactly one event.
        NeoForge.EVENT_BUS.addListener(TailoringCraftedEvent.class, e -> awards.add(e.getXpAward()));
        assertEquals(3, PmmoQualityTest.sew("fine", 0.5f).getCount());
        assertEquals(List.of(Map.of()), awards);
        assertEquals(Map.of(), Core.get(LogicalSide.SERVER).xp);
    }
}
