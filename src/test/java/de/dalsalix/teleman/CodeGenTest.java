/*
 * Checks the channel string that CodeGen reads from a doorway's top row. Each top block gives its
 * id and data as "id:data.", and every bottom block of one doorway gives the same string. A row
 * along z reads like one along x, and a row that is too wide, too high or holds a non-solid block
 * gives null.
 */
package de.dalsalix.teleman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import de.dalsalix.teleman.util.CodeGen;

import org.junit.Test;

public class CodeGenTest extends PluginTest {

    private String code(int x, int y, int z) {
        return CodeGen.getCode(world.getBlockAt(x, y, z));
    }

    @Test
    public void aWideDoorwayGivesOneCodeFromEachBottomBlock() throws Exception {
        enable();
        // The bottom blocks sit at x 0 to 2, and the top row sits at y 66 from x -1 to 3.
        doorway(0, 64, 0, 1, 3, 5, 3, 7);
        assertEquals("1:0.3:0.5:0.3:0.7:0.", code(0, 64, 0));
        assertEquals("1:0.3:0.5:0.3:0.7:0.", code(1, 64, 0));
        assertEquals("1:0.3:0.5:0.3:0.7:0.", code(2, 64, 0));
        // This is the same top row reversed, and at x 11 it still gives the string read at x 0.
        doorway(10, 64, 0, 7, 3, 5, 3, 1);
        assertEquals("1:0.3:0.5:0.3:0.7:0.", code(11, 64, 0));
        // This turns the last block of the first row from 7 to 1, so the fifth entry becomes 1:0.
        world.setBlock(3, 66, 0, 1, 0);
        assertEquals("1:0.3:0.5:0.3:0.1:0.", code(1, 64, 0));
    }

    @Test
    public void aDoorwayAlongZIsReadToo() throws Exception {
        enable();
        doorway(0, 64, 0, 1, 3, 5);
        world.setBlock(20, 64, 0, 49, 0);
        world.setBlock(20, 66, -1, 1, 0);
        world.setBlock(20, 66, 0, 3, 0);
        world.setBlock(20, 66, 1, 5, 0);
        assertEquals("1:0.3:0.5:0.", code(0, 64, 0));
        assertEquals("1:0.3:0.5:0.", code(20, 64, 0));
    }

    @Test
    public void tooWideTooHighOrNotSolidGivesNoCode() throws Exception {
        enable("max-width: 4");
        doorway(0, 64, 0, 1, 1, 1, 1, 1);
        doorway(10, 64, 0, 1, 1, 1);
        for (int x = 9; x <= 11; x++) {
            world.setBlock(x, 66, 0, 0, 0);
            world.setBlock(x, 71, 0, 1, 0);
        }
        doorway(20, 64, 0, 1, 50, 1);
        assertNull(code(0, 64, 0));
        assertNull(code(10, 64, 0));
        assertNull(code(20, 64, 0));
    }
}
