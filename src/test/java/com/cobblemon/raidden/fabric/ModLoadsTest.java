package com.cobblemon.raidden.fabric;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ModLoadsTest {
    @Test
    void loaderSideWorks() {
        RaidTestSupport.game();
        assertTrue(getClass().getClassLoader().getClass().getName().contains("TransformingClassLoader"), getClass().getClassLoader().toString());
        assertNotNull(RaidTestSupport.placeDen());
    }
}
