import static org.junit.Assert.*;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.ItemSelectable;
import java.awt.List;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.image.BufferedImage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/*
 * The applet as the stand-in host starts it, driven a click at a time. Marks are read off the
 * screen at places worked out from affiche's numbers: electric board, string 0, fret 0 at (7,75),
 * fret 2 at (112,77), fret 5 at (267,81); acoustic board, string 0, fret 0 at (7,88).
 */
public class chordTest
{
    chord c;
    chord.Console k;

    @Before
    public void start() throws Exception
    {
        c=(chord)appletviewer.start("chord",600,430);
        k=c.console;
    }

    @After
    public void stop()
    {
        ((Window)c.getParent()).dispose();
    }

    // selects item i of a list, or checks a checkbox, and sends the ItemEvent a click sends
    void click(final Component l,final int i) throws Exception
    {
        EventQueue.invokeAndWait(() -> {
            if (l instanceof List) ((List)l).select(i); else ((Checkbox)l).setState(true);
            l.dispatchEvent(new ItemEvent((ItemSelectable)l,ItemEvent.ITEM_STATE_CHANGED,i,ItemEvent.SELECTED));
        });
    }

    // the pitch set that the board was handed, checked to be the staff's too
    String notes()
    {
        assertSame(c.guitar.tint,k.part.tint);
        String s="";
        for (int i=0;i<12;i++) if (c.guitar.tint.note[i]==1) s+=" "+c.internal_2_symbol[i];
        return s.trim();
    }

    BufferedImage shot(Component o) throws Exception
    {
        Robot r=new Robot();
        r.waitForIdle(); Toolkit.getDefaultToolkit().sync(); r.delay(200);
        return r.createScreenCapture(new Rectangle(o.getLocationOnScreen(),o.getSize()));
    }

    // pixels of colour col in the 10x10 box at x,y
    static int count(BufferedImage b,int x,int y,Color col)
    {
        int n=0;
        for (int i=x;i<x+10;i++) for (int j=y;j<y+10;j++) if (b.getRGB(i,j)==col.getRGB()) n++;
        return n;
    }

    @Test
    public void startShowsMajorInA() throws Exception
    {
        assertEquals("A C# E",notes());
        BufferedImage b=shot(c.guitar);
        assertTrue(count(b,7,75,c.cdo)>0);    // E, string 0
        assertTrue(count(b,7,64,c.cdo)>0);    // A, string 1
        assertEquals(0,count(b,54,75,c.cdo)); // F, string 0 fret 1
        MediaTracker t=new MediaTracker(c);
        t.addImage(c.guitar.im[0],0); t.addImage(c.guitar.im[1],0);
        t.addImage(c.guitar.capoImage,0); t.addImage(k.part.ima,0);
        t.waitForAll();
        assertFalse(t.isErrorAny());
    }

    @Test
    public void chordInKeyRefillsPositions() throws Exception
    {
        click(k.Ck,3); click(k.Cc,4);
        assertEquals("C Eb G",notes());
        assertEquals("3b",c.guitar.tint.description[6]);
        String [] shapes={"-- no position selected --","A like moveable","E like moveable"};
        assertArrayEquals(shapes,k.Cp.getItems());
        click(k.Cp,2); click(k.Cc,3); // a shape, then Maj 7
        assertEquals(0,k.Cp.getItemCount());
        click(k.Cc,4);
        assertArrayEquals(shapes,k.Cp.getItems());
    }

    @Test
    public void scaleClickedFirstShowsScale() throws Exception
    {
        click(k.Cs,1);
        assertEquals("A B C# D E F# G#",notes());
        assertEquals(0,k.Cc.getSelectedIndex());
        assertEquals(0,k.Cp.getItemCount());
        assertEquals(-1,c.guitar.posit.base); // the empty shape list reads shape 0
        click(k.Cc,4);
        assertEquals("A C E",notes());
        assertEquals(0,k.Cs.getSelectedIndex());
    }

    @Test
    public void lastClickedListWins() throws Exception
    {
        click(k.Cc,0);
        assertEquals("",notes()); // no chord and no scale: an empty board
        click(k.Cs,3);
        assertEquals("A B C# E F#",notes());
        click(k.Cc,4);
        assertEquals("A C E",notes());
        assertEquals(0,k.Cs.getSelectedIndex());
        click(k.Cc,0); click(k.Cc,4); click(k.Cs,3);
        assertEquals("A B C# E F#",notes());
        assertEquals(0,k.Cc.getSelectedIndex());
    }

    @Test
    public void tuningMovesMarks() throws Exception
    {
        for (int i=0;i<14;i++) click(k.Ct,i); // every tuning names notes the board knows
        click(k.Ct,1); // Drop D
        BufferedImage b=shot(c.guitar);
        assertEquals(0,count(b,7,75,c.cdo));
        assertTrue(count(b,112,77,c.cdo)>0);
    }

    @Test
    public void labelModes() throws Exception
    {
        assertTrue(count(shot(c.guitar),7,75,c.cno)>0);
        click(k.Cm,1);
        BufferedImage b=shot(c.guitar);
        assertEquals(0,count(b,7,75,c.cno));
        assertTrue(count(b,7,75,c.cdo)>0);
        click(k.Cm,2);
        assertTrue(count(shot(c.guitar),7,75,c.cpo)>0);
        assertEquals("3",c.guitar.tint.description[4]);
    }

    @Test
    public void capoHidesLowerFrets() throws Exception
    {
        click(k.Co,3);
        BufferedImage b=shot(c.guitar);
        assertEquals(Color.red.getRGB(),b.getRGB(161,50));
        assertEquals(0,count(b,7,75,c.cdo));
        assertTrue(count(b,267,81,c.cdo)>0);
        click(k.Co,0);
        b=shot(c.guitar);
        assertNotEquals(Color.red.getRGB(),b.getRGB(161,50));
        assertTrue(count(b,7,75,c.cdo)>0);
    }

    @Test
    public void shapeMarksGreen() throws Exception
    {
        click(k.Cp,2); // E like moveable: the barre at fret 5 for A
        BufferedImage b=shot(c.guitar);
        assertTrue(count(b,267,81,c.cpat)>0);
        assertEquals(0,count(b,7,75,c.cpat));
        click(k.Cp,0);
        assertEquals(0,count(shot(c.guitar),267,81,c.cpat));
    }

    @Test
    public void boardsHaveOwnGeometry() throws Exception
    {
        click(k.Cf,0);
        BufferedImage b=shot(c.guitar);
        assertTrue(count(b,7,88,c.cdo)>0);
        assertEquals(0,count(b,267,81,c.cdo));
        assertEquals(Color.white.getRGB(),b.getRGB(570,100));
        click(k.Cf,1);
        b=shot(c.guitar);
        assertEquals(0,count(b,7,88,c.cdo));
        assertTrue(count(b,267,81,c.cdo)>0);
        assertNotEquals(Color.white.getRGB(),b.getRGB(570,100));
    }

    @Test
    public void addedNotes() throws Exception
    {
        click(k.Cm,2);
        click(k.K[3],0); // C
        click(k.K[0],0); // A, already the root
        assertEquals("A C C# E",notes());
        assertEquals("+",c.guitar.tint.description[3]);
        assertEquals("1",c.guitar.tint.description[0]);
        assertTrue(count(shot(c.guitar),167,67,c.cpo)>0); // the + on C, string 1 fret 3
    }

    @Test
    public void rootWrapsAndLeadsKeyboardAndStaff() throws Exception
    {
        click(k.Ck,10); // G
        assertEquals("B D G",notes());
        BufferedImage b=shot(c.guitar);
        assertTrue(count(b,50,113,c.cdo)>0); // G key
        assertEquals(0,count(b,20,113,c.cdo)); // D below G is not lit
        assertTrue(count(b,90,113,c.cdo)>0); // D above G
        b=shot(k.part);
        assertTrue(count(b,38,37,c.cdo)>0); // first note: G
        assertEquals(0,count(b,38,46,c.cdo)); // not the D below it
    }
}
