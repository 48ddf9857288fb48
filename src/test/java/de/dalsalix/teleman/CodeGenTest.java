package de.dalsalix.teleman;

import static org.junit.Assert.assertEquals;

import de.dalsalix.teleman.util.CodeGen;

import org.junit.Test;

public class CodeGenTest extends PluginTest {

    private String code(int x, int y, int z) {
        return CodeGen.getCode(world.getBlockAt(x, y, z));
    }

    @Test
    public void aWideDoorwayGivesOneCodeFromEachBottomBlock() throws Exception {
        enable();
        doorway(0, 64, 0, 1, 3, 5, 3, 7);
        assertEquals("1:0.3:0.5:0.3:0.7:0.", code(0, 64, 0));
        assertEquals("1:0.3:0.5:0.3:0.7:0.", code(1, 64, 0));
        assertEquals("1:0.3:0.5:0.3:0.7:0.", code(2, 64, 0));
        world.setBlock(3, 66, 0, 1, 0);
        assertEquals("1:0.3:0.5:0.3:0.1:0.", code(1, 64, 0));
    }
}
