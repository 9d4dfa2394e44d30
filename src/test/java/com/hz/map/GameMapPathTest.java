/*
 * Builds a GameMap from bytes written here in the layout loadMap reads, with only a passability
 * bitmap and one empty tile layer, and runs the path search on it. walk replays a returned path of
 * direction bytes through WorldPanel's move offsets and checks that each cell is passable. It
 * reports where the path ends and how many steps it took. One map has a wall to go round, the
 * other a passable cell closed in on all sides.
 */
package com.hz.map;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.junit.Test;

import com.hz.main.WorldPanel;

/** The tap's path search (findPath, findLessCostPos) on a map read from map bytes. */
public class GameMapPathTest
{
    /** a map cols x rows with the cells of blocked ("x,y") blocked and one empty tile layer */
    private static GameMap map(int cols, int rows, String[] blocked) throws IOException
    {
        // One bit per cell, packed 32 to an int and rounded up: 9 x 7 = 63 cells need 2 words, and
        // cell 4,2 is 2 * 9 + 4 = 22, bit 22 of word 0.
        int[] words = new int[(cols * rows + 31) / 32];
        for (int i = 0; i < blocked.length; i++)
        {
            String[] xy = blocked[i].split(",");
            int cell = Integer.parseInt(xy[1]) * cols + Integer.parseInt(xy[0]);
            words[cell >> 5] |= 1 << (cell & 31);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF("test");
        out.writeByte(cols);
        out.writeByte(rows);
        out.writeByte(0); // images
        out.writeByte(0); // tiles
        out.writeByte(0); // tile sets
        out.writeByte(words.length);
        for (int i = 0; i < words.length; i++)
            out.writeInt(words[i]);
        // One layer of kind 2, followed by a TILES_NONE byte for every cell.
        out.writeByte(1);
        out.writeByte(2); // a tile layer, no tiles
        for (int i = 0; i < cols * rows; i++)
            out.writeByte(GameMap.TILES_NONE);
        GameMap map = GameMap.loadMap(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertNotNull(map);
        return map;
    }

    /** walks the path from gx, gy; every cell passable; returns the end cell as {x, y, steps} */
    private static int[] walk(GameMap map, Vector path, int gx, int gy)
    {
        for (int i = 0; i < path.size(); i++)
        {
            byte dir = ((Byte) path.elementAt(i)).byteValue();
            gx += WorldPanel.getMoveXByDir(dir, 1);
            gy += WorldPanel.getMoveYByDir(dir, 1);
            assertTrue("step " + i + " onto " + gx + "," + gy, map.isCanPass(gx, gy));
        }
        return new int[] {gx, gy, path.size()};
    }

    @Test
    public void pathGoesRoundAnObstacle() throws IOException
    {
        // a wall at x = 4 from y = 0 to 4 between 1,2 and 7,2: the way round passes below it
        GameMap map = map(9, 7, new String[] {"4,0", "4,1", "4,2", "4,3", "4,4"});
        // The wall ends at y = 4, so the shortest way goes from y 2 down to 5, across, and back
        // up: 6 + 3 + 3 = 12 steps with four-way moves.
        Vector path = map.findPath(1, 2, 7, 2, GameMap.GRID_WIDTH);
        assertNotNull(path);
        int[] end = walk(map, path, 1, 2);
        assertEquals(7, end[0]);
        assertEquals(2, end[1]);
        assertEquals("6 across, 3 down and 3 up again", 12, end[2]);
    }

    @Test
    public void noPathToAClosedInCell() throws IOException
    {
        // The eight cells around 4,3 are blocked, so that cell is passable but unreachable, and
        // findPath gives null.
        GameMap map = map(9, 7, new String[] {"3,2", "4,2", "5,2", "3,3", "5,3", "3,4", "4,4", "5,4"});
        assertTrue(map.isCanPass(4, 3));
        assertNull(map.findPath(0, 0, 4, 3, GameMap.GRID_WIDTH));
        assertNull("the start itself is no path", map.findPath(1, 1, 1, 1, GameMap.GRID_WIDTH));
    }
}
