/*
 * Stand-in for the applet host (a browser's Java plug-in, or appletviewer), which today's JDKs
 * no longer have. It runs one applet in a Frame, as an <applet> tag of the given size would:
 *     java appletviewer chord 600 430
 * The code base is the folder or jar that the applet's class came from; getImage loads through
 * the Toolkit. The other members of AppletStub and AppletContext do nothing.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;

public class appletviewer implements AppletStub, AppletContext
{
    URL base;

    public static void main(String [] args) throws Exception
    {
        start(args[0],Integer.parseInt(args[1]),Integer.parseInt(args[2]));
    }

    // Creates the applet, shows it in a frame, calls init() and start(); hands back the applet.
    public static Applet start(String name,int w,int h) throws Exception
    {
        Class<?> c=Class.forName(name);
        appletviewer v=new appletviewer();
        v.base=c.getProtectionDomain().getCodeSource().getLocation();
        final Applet a=(Applet)c.getDeclaredConstructor().newInstance();
        a.setStub(v);
        a.setPreferredSize(new Dimension(w,h));
        Frame f=new Frame(name);
        f.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e)
            {
                a.stop(); a.destroy(); System.exit(0);
            }
        });
        // as a browser does, the applet shows once init() has built it
        f.add(a); f.pack(); a.setVisible(false); f.setVisible(true);
        a.init(); a.setVisible(true); f.validate(); a.start();
        return a;
    }

    public URL getCodeBase() { return base; }
    public AppletContext getAppletContext() { return this; }
    public Image getImage(URL u) { return Toolkit.getDefaultToolkit().getImage(u); }

    public boolean isActive() { return false; }
    public URL getDocumentBase() { return null; }
    public String getParameter(String n) { return null; }
    public void appletResize(int w,int h) { }
    public AudioClip getAudioClip(URL u) { return null; }
    public Applet getApplet(String n) { return null; }
    public Enumeration<Applet> getApplets() { return null; }
    public void showDocument(URL u) { }
    public void showDocument(URL u,String t) { }
    public void showStatus(String s) { }
    public void setStream(String k,InputStream s) { }
    public InputStream getStream(String k) { return null; }
    public Iterator<String> getStreamKeys() { return null; }
}
