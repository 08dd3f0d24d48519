/*
 * Shows the notes of a chord or scale on a guitar neck, a piano keyboard and a small staff. Each
 * selection in the Console lists or checkboxes goes to Console.itemStateChanged. That method
 * builds a Template through music.template, which turns degree labels into a 12-slot pitch-class
 * mask counted from A=0. It then hands the Template to frets.update to redraw the neck and
 * keyboard, and to partition.update to redraw the staff. The outer class holds the shared data
 * tables, colours, fonts and the guitar and mmusic fields that the inner classes reach directly.
 * Most tables end with an entry whose text is "", and the loops that read them stop there.
 */
import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.List;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class chord extends Applet
{
    Color clist=new Color(93,124,186);	// Contolleur
    Color tlist=Color.yellow;			// Texte contolleurs
    Color tcbox=tlist;                  // Texte cases a cocher

    // l'intérieur de la partition des mesures
    Color partback=Color.white;
    Color bpanel=Color.white;  //backdrop of all
    Color conta=Color.white; // Container
    // Titre des labels
    Color tlabel=new Color(0,102,204);
    Color cno=Color.yellow;        // couleur des notes
    Color cdo=new Color(0,102,204);        // couleur des points
	Color cpo=Color.yellow;  	 // Couleur texte des points
	Color ccapo=Color.red;        // Couleur du capo
	Color cpat=new Color(0,204,102);
    Color bord=Color.gray;
    // fonts
    String flist_name="SansSerif"; // listes
    int flist_style=Font.BOLD;
    int flist_size=10;

    String llist_name="SansSerif"; // titre des lables
    int llist_style=Font.BOLD;
    int llist_size=10;

    String clist_name="SansSerif"; // Cases a cocher
    int clist_style=Font.BOLD;
    int clist_size=10;

    String dlist_name="SansSerif"; // dessin
    int dlist_style=Font.BOLD;
    int dlist_size=10;

    /**
     * Width and height of each oval that frets.affiche fills and outlines for a note on the neck.
     */
    int WIDEX=10;int WIDEY=10;// dimension de points dans les cadres

    /**
     * Index is the internal pitch number, 0 for A up to 11 for G#. The extra "" at index 12 is a
     * sentinel. The keys table uses the same symbols in the same order, so
     * internal_2_symbol[k]==key.symbol picks out the root.
     */
    String [] internal_2_symbol={
                 "A","Bb","B","C","C#","D","Eb","E","F","F#","G","G#",""
    };
    /**
     * Inverse of internal_2_symbol for the twelve note names. For example, "C" gives 3 and "Eb"
     * gives 6. The empty string and any other input give -1.
     */
    int symbol_2_internal(String in_note)
    {
        if (in_note=="A") return 0;
        if (in_note=="Bb") return 1;
        if (in_note=="B") return 2;
        if (in_note=="C") return 3;
        if (in_note=="C#") return 4;
        if (in_note=="D") return 5;
        if (in_note=="Eb") return 6;
        if (in_note=="E") return 7;
        if (in_note=="F") return 8;
        if (in_note=="F#") return 9;
        if (in_note=="G") return 10;
        if (in_note=="G#") return 11;

        return -1;
    }
    /**
     * Turns a degree label into semitones above the root. For example, "3b" gives 3, "5" gives 7
     * and "7b" gives 10. Anything unlisted gives -1.
     */
    int position_2_halftone(String in_note)
    {
        if (in_note=="1") return 0;
        if (in_note=="1#") return 1;
        if (in_note=="2") return 2;
        if (in_note=="3b") return 3;
        if (in_note=="3") return 4;
        if (in_note=="4") return 5;
        if (in_note=="4#") return 6;
        if (in_note=="5") return 7;
        if (in_note=="5#") return 8;
        if (in_note=="6") return 9;
        if (in_note=="7b") return 10;
        if (in_note=="7") return 11;

        return -1;
    }

    /**
     * description is the text shown in the chord list. positions holds the degree labels and must
     * end with "". ps is the list of neck shapes, ending with an entry named "".
     */
    public class Chord
    {
       String description;
       String []positions;
       Position [] ps;
       public Chord(String cds, String [] cpositions, Position [] cps)
       {
          description=cds; positions=cpositions; ps=cps;
       }
       /**
        * Chords built without shapes get empty_position. That field is declared above chords, so
        * it is already set when the chords initializer runs these constructors.
        */
       public Chord(String cds, String [] cpositions)
       {
          description=cds; positions=cpositions; ps=empty_position;
       }
    }
    public class Scale
    {
       String description;
       String []positions;
       public Scale(String sds, String [] spositions)
       {
          description=sds; positions=spositions;
       }
    }
    public class Tuning
    {
       String description;
       String []symbols;
       public Tuning(String tds, String [] tsymbols)
       {
          description=tds; symbols=tsymbols;
       }
    }
    public class Key
    {
       String symbol;
       Key(String symb)
       {
          symbol=symb;
       }
    }
    /**
     * offset holds one fret offset per string, and it is subtracted from the fret being drawn.
     * base is the index of the string whose pitch is tested against the key root. base -1 turns
     * shape colouring off, and the offset array is then never read.
     */
    public class Position
    {
       public String name; public int offset[]; public int base;
       public Position(String name1, int c[], int b)
       {
           name=name1; offset=c; base=b;
       }
    }
    /**
     * Entry 0 is the "no position" choice with base -1, and the last entry is the "" sentinel.
     * Every real shape needs six offsets, because frets.affiche reads offset[st] for st 0 to 5.
     */
    Position major_position[]={
       	new Position("-- no position selected --",new int []{0},-1),
	    new Position("A like moveable",new int []{0,0,2,2,2,0},1),
	    new Position("E like moveable",new int []{0,2,2,1,0,0},0),
       	new Position("",new int []{0},-1)
	};
    Position minor_position[]={
       	new Position("-- no position selected --",new int []{0},-1),
	    new Position("A like moveable",new int []{0,0,2,2,1,0},1),
	    new Position("E like moveable",new int []{0,2,2,0,0,0},0),
       	new Position("",new int []{0},-1)
	};
    Position empty_position[]={
       	new Position("",new int []{0},-1)
	};
    /**
     * Console treats selected index 0 as "no chord". Its positions array is just {""}, so
     * music.template marks no notes for it.
     */
    Chord chords[]={
        new Chord("-- no chord selection --",new String[]{""}),
        new Chord("Maj (1 3 5)",new String []{"1","3","5",""},major_position),
        new Chord("Maj 6 (1 3 5 6)",new String []{"1","3","5","6",""}),
        new Chord("Maj 7 (1 3 5 7)",new String []{"1","3","5","7",""}),
        new Chord("Min (1 3b 5)",new String []{"1","3b","5",""},minor_position),
        new Chord("Min 7 (1 3b 5 7b)",new String []{"1","3b","5","7b",""}),
        new Chord("Min 7 flat 5 (1 3b 4# 7b)",new String []{"1","3b","4#","7b",""}),
        new Chord("Min 6 (1 3b 5 6)",new String []{"1","3b","5","6",""}),
        new Chord("Min/Maj 7 (1 3b 5 7)",new String []{"1","3b","5","7",""}),
        new Chord("Sus2 (1 2 5)",new String []{"1","2","5",""}),
        new Chord("Sus4 (1 4 5)",new String []{"1","4","5",""}),
        new Chord("Dim (1 3b 4#)",new String []{"1","3b","4#",""}),
        new Chord("Dim 7 (1 3b 4# 7bb)",new String []{"1","3b","4#","6",""}),
        new Chord("Aug (1 3 5#)",new String []{"1","3","5#",""}),
        new Chord("Aug 7 (1 3 5# 7b)",new String []{"1","3","5#","7b",""}),
        new Chord("Dom 7 (1 3 5 7b)",new String []{"1","3","5","7b",""}),
        new Chord("Dom 7 flat 5 (1 3 4# 7b)",new String []{"1","3","4#","7b",""}),
        new Chord("Dom 7 add 5 (1 3 5# 7b)",new String []{"1","3","5#","7b",""}),
        new Chord("Dom 7 sus 4 (1 4 5 7b)",new String []{"1","4","5","7b",""}),
        new Chord("5th (1 5)",new String []{"1","5",""}),
        new Chord("",new String [] {""})
    };
    /**
     * Index 0 is the "no scale" placeholder. Its positions array holds only the sentinel, so
     * selecting it yields an empty note set.
     */
    Scale scales[]={
        new Scale("-- no scale selection --",new String [] {""}),
        new Scale("Major (1 2 3 4 5 6 7)",new String [] {"1","2","3","4","5","6","7",""}),
        new Scale("Minor (1 2 3b 4 5 5# 7b)",new String [] {"1","2","3b","4","5","5#","7b",""}),
        new Scale("Major pentatonic (1 2 3 5 6)",new String [] {"1","2","3","5","6",""}),
        new Scale("Minor pentatonic (1 3b 4 5 7b)",new String [] {"1","3b","4","5","7b",""}),
        new Scale("Harmonic minor (1 2 3b 4 5 5# 7)",new String [] {"1","2","3b","4","5","5#","7",""}),
        new Scale("Melodic minor  (1 2 3b 4 5 6 7)",new String [] {"1","2","3b","4","5","6","7",""}),
        new Scale("Blues (1 3b 4 4# 5 7b)",new String [] {"1","3b","4","4#","5","7b",""}),
        new Scale("Dorian (1 2 3b 4 5 6 7b)",new String [] {"1","2","3b","4","5","6","7b",""}),
        new Scale("Phrygian (1 1# 3b 4 5 5# 7b)",new String [] {"1","1#","3b","4","5","5#","7b",""}),
        new Scale("Lydian (1 2 3 4# 5 6 7)",new String [] {"1","2","3","4#","5","6","7",""}),
        new Scale("Mixolydian (1 2 3 4 5 6 7b)",new String [] {"1","2","3","4","5","6","7b",""}),
        new Scale("Aeolian (1 2 3b 4 5 5# 7b)",new String [] {"1","2","3b","4","5","5#","7b",""}),
        new Scale("Locrian (1 1# 3b 4 4# 5# 7b)",new String [] {"1","1#","3b","4","4#","5#","7b",""}),
        new Scale("Whole Tone (1 2 3 4# 5# 7b)",new String [] {"1","2","3","4#","5#","7b",""}),
        new Scale("W-Half Dim (1 2 3b 4 4# 5# 6 7)",new String [] {"1","2","3b","4","4#","5#","6","7",""}),
        new Scale("Half-w Dim (1 1# 3b 3 4# 5 6 7b)",new String [] {"1","1#","3b","3","4#","5","6","7b",""}),
        new Scale("",new String [] {""})
    };
    /**
     * Each entry lists six open-string notes. Symbol 0 is string st 0 in frets.affiche, which is
     * drawn at the bottom of the neck.
     */
    Tuning tunings[] ={
        new Tuning("Standard: E A D G B E",new String [] {"E","A","D","G","B","E"}),
        new Tuning("Drop D: D A D G B E",new String [] {"D","A","D","G","B","E"}),
        new Tuning("D modal: D A D G A D",new String [] {"D","A","D","G","A","D"}),
        new Tuning("Open G: D G D G B D",new String [] {"D","G","D","G","B","D"}),
        new Tuning("Open Gm: D G D G Bb D",new String [] {"D","G","D","G","Bb","D"}),
        new Tuning("E modal: E A D E A E",new String [] {"E","A","D","E","A","E"}),
        new Tuning("Open G (C bass): C G D G B D",new String [] {"C","G","D","G","B","D"}),
        new Tuning("Open D: D A D F# A D",new String [] {"D","A","D","F#","A","D"}),
        new Tuning("Open Dm: D A D F A D",new String [] {"D","A","D","F","A","D"}),
        new Tuning("Open Dm (C bass): C A D F A D",new String [] {"C","A","D","F","A","D"}),
        new Tuning("Open E: E B E G# B E",new String [] {"E","B","E","G#","B","E"}),
        new Tuning("Open A: E A E A C# E",new String [] {"E","A","E","A","C#","E"}),
        new Tuning("Lute: E A D F# B E",new String [] {"E","A","D","F#","B","E"}),
        new Tuning("Blues: E A D G C F",new String [] {"E","A","D","G","C","F"}),
        new Tuning("",new String [] {""})
    };
    /**
     * List index equals internal pitch number, so keys[Ck.getSelectedIndex()] and checkbox K[k]
     * both refer to pitch k. Console builds one checkbox from each of the first 12 entries.
     */
    public Key keys[]={
        new Key("A"),new Key("Bb"),new Key("B"),new Key("C"),new Key("C#"),
        new Key("D"),new Key("Eb"),new Key("E"),new Key("F"),new Key("F#"),
        new Key("G"),new Key("G#"),new Key("")
    };
    frets guitar;
    Console console;
    music mmusic = new music();

    /**
     * Builds the default view, Maj in the key of A, before any list event arrives. Console's
     * defaults are chosen to match it.
     */
    public void init()
    {
        Template asked_sequence=new Template();
        mmusic.template(chords[1].positions,asked_sequence,keys[0],major_position[0]);

        // Console needs asked_sequence only to give the staff its first Template.
        console=new Console(scales,tunings,chords,keys,major_position,asked_sequence);
        guitar=new frets(1);
		add(guitar);
        add(console);
		// The first call draws with capo value 1 and the second redraws with 0. The neck ends up
		// with no capo, note names shown (tm 0) and background image 1, which matches Cf's default
		// selection of 1.
		guitar.update(asked_sequence,tunings[0],0,1,empty_position[0],1);
		guitar.update(asked_sequence,tunings[0],0,0,empty_position[0],1);
    }

	/**
	 * note[k] is 1 when pitch k (A=0) is in the set. description[k] is the label drawn in Position
	 * mode: a degree, or "+" for a note added by checkbox. key is the root.
	 */
	public class Template
	{
        public int [] note;
        public String [] description;	// note description
		public Key key;
	}
	class music
	{
		/**
		 * Clears all 12 slots first, so no note from an earlier set survives. Each degree then
		 * lands at (root + semitones) % 12. Example with root C (3): "3b" adds 3 and lands on slot
		 * 6 (Eb), and "5" adds 7 and lands on slot 10 (G).
		 */
		public void template(String [] degrees,Template s,Key root,Position pos)
		{
	        s.note=new int [12];
	        s.description=new String [12]; 
	        for (int i=0;i<12;i++)
	        {
	            s.note[i]=0;
	            s.description[i]="";
	        }
			// Stores a new Key holding the root's symbol rather than the passed object.
			s.key=new Key(root.symbol);
	        // degrees must end with "", otherwise the loop runs past the array.
	        for (int i=0;degrees[i]!="";i++) // Recupere le numero de halfton
	        {
	            int slot =(symbol_2_internal(root.symbol)+position_2_halftone(degrees[i]))%12;
	            s.note[slot]=1; s.description[slot]=degrees[i];
	        }
		}
	}

	
	/**
	 * Canvas that paints the neck with note dots and capo, then a 14-key keyboard below it, both
	 * from the state last passed to update. tm is the Cm mode index (0 names, 1 plain dots, 2
	 * degree labels). tp is the capo fret from Co. mode picks im[0] or im[1] and the matching
	 * geometry row.
	 */
	class frets extends Canvas
	{
	    Image[] im=new Image[2];
        Image capoImage;
        Template tint;
        Tuning tut;
        int tm;
        int tp;
		Position posit;
	    int mode;

        /**
         * The MediaTracker wait blocks until the three images are loaded, so the first drawing has
         * them. An interrupt is ignored, and construction goes on with whatever has loaded.
         */
        public frets(int mm)
        {
            im[0]=getImage(getCodeBase(),"guitarfret.gif");
            im[1]=getImage(getCodeBase(),"guitarefret.jpg");
            mode=mm;
            
            capoImage=getImage(getCodeBase(),"capo.gif");
            MediaTracker t=new MediaTracker(this);
            t.addImage(im[0],0); t.addImage(im[1],1); t.addImage(capoImage,2);
            try
            {
                t.waitForAll();
            }
            catch(InterruptedException ie)
            {
            }
            // tint and tut stay null here. affiche reads both, so update must run before the first
            // paint.
            tm=0; tp=0; posit=empty_position[0];
		    setFont(new Font(dlist_name,dlist_style,dlist_size));
        }
        /**
         * Stores the new state and redraws at once through getGraphics, not through repaint.
         */
        public void update (Template ts,Tuning tu,int tmm, int tpp, Position pp,int mm)
        {
            tint=ts; tut=tu; tm=tmm; tp=tpp; mode=mm; posit=pp;
            affiche();
        }
	    /**
	     * Draws on a Graphics taken from getGraphics and disposes it at the end. Each call
	     * repaints the whole neck and keyboard over the background image.
	     */
	    public void affiche()
	    {
		    Graphics g;
		    g=getGraphics();

			//  Dessin du manche
			g.drawImage(im[mode],1,1,this);

			// Geometry tables indexed by mode, so row 0 serves image 0 and row 1 serves image 1.
			// The per-fret rows have 12 entries, one for each p from 0 to 11.
			int mx[]={10,12};
			int my[]={88,75};
			int shiftx[]={50,45};
			int shifty[]={13,11};
			int lex[][]={{-3,-3,10,20,25,25,25,18,7,0,-15,-31},{-5,-3,10,20,25,30,32,31,27,23,14,6}};
			int ley[][]={{0,0,0,0,3,3,5,5,8,8,10,10},{0,0,2,4,5,6,8,9,10,11,13,14}};
			int lez[][]={{0,0,0,0,1,1,1,1,2,2,2,2},{0,0,0,1,1,1,2,2,2,2,3,3}};

			/* low note of the tuning the first string */
            for (int st=0;st<6;st++) //  6 strings
            {
                // Pitch of the open string. The fret loop adds p to it, so fret p plays (open + p)
                // % 12. Example: on the A string (0), fret 3 gives 3, which is C.
                int rn_internal=symbol_2_internal(tut.symbols[st]);
				for (int p=0;p<12;p++)
				{
				    int step=(rn_internal+p)%12;

					int lexx=mx[mode]+lex[mode][p];
					int shiftxx=shiftx[mode];

					// Larger st moves the dot up by shifty plus the per-fret lez, so string 0 is
					// the lowest row.
					int yy=my[mode]+ley[mode][p]-st*(shifty[mode]+lez[mode][p]);

	                // Show the capo
		            if (p==tp && tp!=0 && st==0)
			        {
				        g.setColor(ccapo);
                        g.drawImage(capoImage,lexx+shiftxx*p-8,my[1]-230+10,this); 
				        Dimension d=getSize();
                        g.setColor(Color.black); g.drawRect(0,0,d.width-1,d.height-1);
			        }

	                // Only notes in the set are drawn, and frets below the capo are left empty.
	                if (tint.note[step]==1 && (p>=tp))
	                {
                        g.setColor(cdo);
                        // When a shape is selected, a dot turns cpat if stepping back offset[st]
                        // frets from it lands on the key root along the base string. Example with
                        // the E-like shape (base 0, offsets 0,2,2,1,0,0), standard tuning and key
                        // G (10): base_internal is E (7), so depl must be 3. The green dots fall
                        // at frets 3,5,5,4,3,3 from the low string up, wherever that fret holds a
                        // set note.
                        if (posit.base!=-1)
                        {
			                int base_internal=symbol_2_internal(tut.symbols[posit.base]);
				            int depl=p-posit.offset[st];
				            // A negative depl means the fret is below the shape, so it keeps the
				            // normal colour.
				            if (depl>=0)
				            {
                                int base_step=(base_internal+depl)%12;
    					        if (base_step>=0 && tint.note[base_step]!=0 && (internal_2_symbol[base_step]==tint.key.symbol)) g.setColor(cpat);
                            }
                        }
                        g.fillOval(lexx+shiftxx*p,yy,WIDEX,WIDEY);
                        g.setColor(bord);
                        g.drawOval(lexx+shiftxx*p,yy,WIDEX,WIDEY);

	                    // Mode 0 writes the note name and mode 2 writes the degree label. Mode 1
	                    // leaves the dot plain.
	                    if (tm==0)
	                    {
		                    g.setColor(cno);
                            g.drawString(internal_2_symbol[step],lexx+shiftxx*p+2,yy+9);
                        }
	                    if (tm==2)
	                    {
 		                    g.setColor(cpo);
                            g.drawString(tint.description[step],lexx+shiftxx*p+3,yy+9);
                       }
                    }
                }
            }
			
		    // dessine le cadre des accords
			{
	            boolean inkey=false;
	            int i=0;int s_tot=0;

		        int white_total=0; int black_total=0;
                // Slots 1, 4, 6, 9 and 11 (Bb, C#, Eb, F#, G#) are black keys. Each row lights
                // at most as many keys as the set has notes of its colour.
                for (int k=0;k<=11;k++)
	            {
                    if (tint.note[k]==1)     s_tot=s_tot+1;
                    if (tint.note[k]==1 & k!=1 & k!=4 & k!=6 & k!=9 & k!=11)
		            {
		                white_total=white_total+1;
		            }
                }
                // Whatever lit notes are not white keys are black keys, and black_total caps how
                // many black keys light.
                black_total=s_tot-white_total;         
										
			    int s1=0;int top=112;
    			// Draws 14 white keys starting at C (index 3). Keys light only once the key root
    			// has been reached, and they stop after white_total lit keys, so one octave from
    			// the root is shown.
    			for (int p=0;p<=13;p++)
		        {
			        g.setColor(Color.black);
            	    g.drawRect(10+p*10,top,10,20);
                	// Turns inkey on when this white key is the root. Every key drawn from here on
                	// can light.
                	if (internal_2_symbol[(3+i)%12]==tint.key.symbol) inkey=true;
       	            // s1 counts lit white keys. Once it reaches white_total, the remaining keys
       	            // stay white, so each note is shown only once.
       	            if (inkey==true && s1<white_total)
           	        {
                	    if (tint.note[(i+3)%12]==1)
                   		{
					        /* color space */
                            g.setColor(cdo);
                       		s1=s1+1;
	        	        }
           		        else 
                            g.setColor(Color.white);
	
   	            	    g.fillRect(10+p*10+1,top+1,9,19);
        	        }
        	        else
        	        {
  		                g.setColor(Color.white); 
                    	g.fillRect(10+p*10+1,top+1,9,19);
        	        }
        	        // White keys at p 2, 6 and 9 (E, B, E) have no black key after them, so i
        	        // moves one semitone. Otherwise i skips over the black key. Example: after C
        	        // (i 0) i becomes 2 (D), and after E (i 4) i becomes 5 (F).
        	        if (p!=2 && p!=6 && p!=9) 
           	        {
   	                	// Also checks the black key just above this white key, so a root on a
   	                	// black key switches inkey on before the next white key.
   	                	if (internal_2_symbol[(3+i+1)%12]==tint.key.symbol) inkey=true;
                    	i=(i+2)%12;
            	    }
            	    else i=(i+1)%12;
        	   }

    		    // Second pass for the black keys, drawn between white keys p and p+1, with the
    		    // same layout skips plus p 13 at the top end. i1 grows without wrapping, and every
    		    // lookup wraps it with % 12.
    		    boolean really_inkey=false;
	        	int j1=0;int i1=0;
    			for (int p=0;p<=13;p++)
	        	{
	        	    if (internal_2_symbol[(3+i1)%12]==tint.key.symbol) really_inkey=true;
        	        if (p!=2 && p!=6 && p!=9 && p!=13)
        	        {
				        g.setColor(Color.black);
            	        g.drawRect(17+p*10,top,6,12);
                	    if (internal_2_symbol[(3+i1+1)%12]==tint.key.symbol) really_inkey=true;
                    	if (really_inkey==true && j1<black_total)
                    	{
                        	// The black key after white key i1 has pitch (i1+3+1) % 12. j1 caps
                        	// the lit black keys at black_total.
                        	if (tint.note[(i1+3+1)%12]==1)
                        	{
                            	g.setColor(cdo);
                            	j1=j1+1;
	                        }
    	                    else g.setColor(Color.black);
                            g.fillRect(18+p*10,top+1,5,11);
        	            }
            	        else
            	        {
                            g.setColor(Color.black);
                            g.fillRect(18+p*10,top+1,5,11);
        	            }
   	         	       if (internal_2_symbol[(3+i1+1)%12]==tint.key.symbol) really_inkey=true;
       		            i1=i1+2;
        	        }
        	        else
        	        {
            	        i1=i1+1;
            	    }
        	    }
		    }
			
			// The border is drawn after the neck and keyboard so it stays on top.
			Dimension d=getSize();
            g.setColor(Color.black); g.drawRect(0,0,d.width-1,d.height-1);
            g.setColor(Color.gray); g.draw3DRect(1,1,d.width-3,d.height-3,true);
            g.setColor(Color.gray); g.drawString("v2.0 JaneDoe",d.width-100,d.height-4);
            // Required because the Graphics came from getGraphics.
            g.dispose();
    	}

        public Dimension getPreferredSize()
        {
                return new Dimension(584,137);
        }
        /**
         * Ignores the supplied Graphics and redraws everything from the stored state through
         * affiche.
         */
        public void paint(Graphics g)
        {
                affiche();
        }

	}

	/* Displays the music */
	class Console extends Panel implements ItemListener
	{
        /**
         * Ck key, Cc chord, Cs scale, Cm display mode, Ct tuning, Co capo fret, Cp chord shape, Cf
         * neck image. K holds one checkbox per pitch that adds extra notes.
         */
        public List Ck,Cc,Cs,Cm,Ct,Co,Cp,Cf;
        Label Lk,Lc,Ls,Lm,Lt,Lo,Nl;
        Checkbox [] K=new Checkbox [12];

		// interieur de la partition
        public partition part;
		int last_c,last_s,last_swap;

        /**
         * Staff view: a clef image, five lines, and one note head for each pitch in the set,
         * ordered upward from the root.
         */
        class partition extends Canvas
        {
            Template tint;
            Image ima;

            public Dimension getPreferredSize()
            {
                return new Dimension(250,60);
            }
            public partition(Template ts)
            {
                // This image is not tracked. drawImage is given this canvas as observer, so the
                // image can appear on a later paint once it has loaded.
                ima=getImage(getCodeBase(),"key.gif");
                tint=ts;
            }
            public void  update (Template ts)
            {
                tint=ts; affiche();
            }
            public void affiche()
            {
                Graphics g = getGraphics();
                g.setColor(partback);
                g.fillRect(1,1,247,57);

                g.drawImage(ima,3,11,this);

                int i=0,j=0;
                // The five staff lines lie 6 px apart, from y 46 up to y 22.
                for (i=0;i<5;i++)
                {
                    g.setColor(Color.black);
                    g.drawLine(5,46-6*i,245,46-6*i);
                }
                
                boolean inkey=false;

                i=0;int ss_tot=0;
                for (j=0;j<=11;j++)
                {
                    if (tint.note[j]==1) 
                    ss_tot=ss_tot+1;
                }

		        // p1 is the staff step and dx is the x offset of the next note.
		        int dx=0;int s1=0;int p1=0;
		        int delta=18;
                // Walks 24 semitones upward from C (internal 3). Notes are drawn only after the
                // root is reached, and at most ss_tot of them, so each pitch appears once and the
                // run can cross into the second octave.
                for (int p=0;p<=23;p++)
		        {
                	if (internal_2_symbol[(3+p)%12]==tint.key.symbol) inkey=true;
       	            if ((inkey==true) && (s1<ss_tot) && (tint.note[(p+3)%12]==1))
           	        {
	                    // tiret avant les trois débuts de mesure
	                    if (p==0|| p==1||p==21)
	                    {
						    g.setColor(Color.black);
	                        g.drawLine(35+dx,50-3*p1+2,35+dx+12,50-3*p1+2);
	                    }
                    
                        g.setColor(cdo); // remplissage
                        // Each staff step moves the head 3 px, half the line spacing.
                        g.fillOval(35+dx+3,50-3*p1-1,6,6);
						g.setColor(Color.black); // Contaur
                        g.drawOval(35+dx+3,50-3*p1-1,6,6);
						// met le symbole de demi-ton s'il y lieu
						Font fo=new Font("Helvetica",Font.PLAIN,8);
                        getFontMetrics(fo); g.setFont(fo);
						g.setColor(Color.black); 
                        // These p values are C#, F# and G# in both octaves, which are written as
                        // sharps.
                        if (p==1 || p==6 || p==8 || p==13 || p==18 || p==20)
                        {
                            g.drawString("#",(35+dx+3)+1-7,(50-3*p1-1+3)+4);
                        }
                        // These p values are Eb and Bb in both octaves, which are written as flats
                        // on the next step up.
                        if (p==3 || p==10 || p==15 || p==22)
                        {
                            g.drawString("b",(35+dx+3)+1-7,(50-3*p1-1+3)+4-1);
                        }
                        s1=s1+1;
	                    dx=dx+delta;
	                }
                    // p1 rises after a note only when the next semitone sits on a new staff step.
                    // Trace: C (p 0) and C# (p 1) share step 0, D is step 1, and Eb (p 3) and E (p
                    // 4) share step 2.
                    if (p!=0 && p!=3 && p!=5 && p!=7 && p!=10 && p!=12 && p!=15 && p!=17 && p!=19 && p!=22) 
                    {
                        p1=p1+1;   
                    }
           	    }
                g.dispose();
            }
            /**
             * Draws the frame first, then the staff content through affiche.
             */
            public void paint(Graphics g)
            {
                Dimension d=getSize();
                g.setColor(Color.black); g.drawRect(0,0,d.width-1,d.height-1);
                g.setColor(Color.gray); g.drawRect(1,1,d.width-3,d.height-3);
                affiche();
            }
        }

		public void update(Template a)
		{
			part.update(a);
		}

        /**
         * Cp index recorded at the end of the previous event, used to tell a click on Cp from
         * other events.
         */
        int last_pos=0;

		/* Controles sur les listes */
	    class cc_controler implements ItemListener
		{
			public void itemStateChanged(ItemEvent e)
	        {
	            Template asked_sequence=new Template();
	            Cp.removeAll(); Position b1[]=chords[Cc.getSelectedIndex()].ps; int j;
                for (j=0;b1[j].name!="";j++)
        	    {
    	            Cp.add(b1[j].name);
	            }
                Cp.select(0); Cp.repaint();

                mmusic.template(
                	chords[Cc.getSelectedIndex()].positions,
                    asked_sequence,
                    keys[Ck.getSelectedIndex()],
                    major_position[0]        );
                Cs.select(0);

            	for (int kk=0;kk<12;kk++)
            	{
                   	if (K[kk].getState())
                   	{
                   		if (asked_sequence.note[kk]==0)
   	              		{
   	              			asked_sequence.note[kk]=1;
						    asked_sequence.description[kk]="+";
						}
                   	}
            	}

                int if1=Cp.getSelectedIndex();
                if (if1==-1) if1=0;

				guitar.update(asked_sequence,tunings[Ct.getSelectedIndex()],
							 Cm.getSelectedIndex(),Co.getSelectedIndex(),
							 chords[Cc.getSelectedIndex()].ps[if1],
							 Cf.getSelectedIndex()
							);
		       part.update(asked_sequence);
	        }
		}
		cc_controler cc_control=new cc_controler();

		/**
		 * Single listener for all eight lists and all twelve checkboxes. Every event rebuilds a
		 * fresh Template and redraws both views from the current selections.
		 */
		public void itemStateChanged(ItemEvent e)
        {
            Template s = new Template();

    	    // With both a chord and a scale selected, last_swap (1 when a chord was shown last, 0
    	    // for a scale) picks the other one, the list just clicked, resets the shown one to its
    	    // first entry, and flips. So whichever list was clicked last wins.
    	    if (Cc.getSelectedIndex()!=0 && Cs.getSelectedIndex()!=0)
   	        {
            	if (last_swap==0)
               	{
                    int j;
            		Cp.removeAll();

                	// The shape list is rebuilt from the selected chord's shapes, and its
                	// selection goes back to the first entry.
                	Position b1[]=chords[Cc.getSelectedIndex()].ps;
                	for (j=0;b1[j].name!="";j++)
                	{
            	    	Cp.add(b1[j].name);
                	}
                	Cp.select(0); Cp.repaint(); 

                	mmusic.template(
                    	chords[Cc.getSelectedIndex()].positions,
            			s,
                    	keys[Ck.getSelectedIndex()],
                    	major_position[0]        );
                	Cs.select(0);

            		last_swap=1;
            	}
    	        else
            	{
        			// A scale has no shapes, so the shape list is emptied.
        			Cp.removeAll();
                	Cp.select(0); 
                	Cp.repaint();

                	mmusic.template(
                   		scales[Cs.getSelectedIndex()].positions,
                  		s,
                    	keys[Ck.getSelectedIndex()],
                    	major_position[0]        );
                	Cc.select(0);
	    	        last_swap=0;
            	}
            }
        	else
        	{
            	int j;
        		
    			// Only a chord is selected. The shape list is rebuilt only if Cp's index has not
    			// moved since the last event, so a click on Cp keeps the user's shape. Example:
    			// picking "E like moveable" (2) with last_pos 0 skips the rebuild and keeps 2. A
    			// later key change sees 2==2, rebuilds, and resets to 0.
    			if (Cc.getSelectedIndex()!=0)
    			{
    			    last_swap=1;
      		    	if (last_pos==Cp.getSelectedIndex())
          	    	{
		        		Cp.removeAll();

		            	Position b1[]=chords[Cc.getSelectedIndex()].ps;
            		    for (j=0;b1[j].name!="";j++)
             		    {
                    		Cp.add(b1[j].name);
            		    }
            		    Cp.select(0); 
						Cp.repaint();
                	}

       		    	mmusic.template(
                    	chords[Cc.getSelectedIndex()].positions,
                    	s,
                    	keys[Ck.getSelectedIndex()],
                    	major_position[0]        );
    			    }
                else
    		       	{
                    // Scale only, or nothing selected. With Cs at 0, the placeholder's {""}
                    // positions give an empty set.
                    last_swap=0;
           			Cp.removeAll();
   	                Cp.select(0); Cp.repaint();

                	mmusic.template(
                		scales[Cs.getSelectedIndex()].positions,
                    	s,
                    	keys[Ck.getSelectedIndex()],
                    	major_position[0]        );
                }
        	}
   
        	// Checked boxes add their pitch, labelled "+", only where the chord or scale left the
        	// slot empty. Existing degree labels are kept.
        	for (int kk=0;kk<12;kk++)
          	{
               	if (K[kk].getState())
               	{
             		if (s.note[kk]==0)
               		{
               			s.note[kk]=1; s.description[kk]="+";
					}
               	}
        	}
            // Remember the shape index as shown now, after any rebuild.
            last_pos=Cp.getSelectedIndex();
            int if1=Cp.getSelectedIndex();
            // getSelectedIndex returns -1 when nothing is selected, as after emptying Cp. Shape 0
            // is then used.
            if (if1==-1) if1=0;
		
		    // With no chord selected, chords[0].ps is empty_position, whose only entry has base
		    // -1, so no shape colouring is done.
		    guitar.update(s,tunings[Ct.getSelectedIndex()],
						 Cm.getSelectedIndex(),Co.getSelectedIndex(),
						 chords[Cc.getSelectedIndex()].ps[if1],
						 Cf.getSelectedIndex()
						);
	       part.update(s);
    	}

		/**
		 * keys must have at least 12 entries before its sentinel, since one checkbox is built per key.
		 * ps fills the position list to match the default chord, Maj.
		 */
		public Console(Scale scales[],Tuning tunings[],Chord chords[],Key keys[],Position ps[],Template ts)
		{
	        int i=0,j=0,k=0;
    	    Font fo=new Font(llist_name,llist_style,llist_size);
            Lk=new Label("Key:");  Lk.setForeground(tlabel);Lk.setFont(fo);
            Lc=new Label("Chord:");     Lc.setForeground(tlabel);Lc.setFont(fo);
            Ls=new Label("Scale:");  Ls.setForeground(tlabel);Ls.setFont(fo);
            Lm=new Label("Mode:");  Lm.setForeground(tlabel);Lm.setFont(fo);
            Lt=new Label("Tuning:"); Lt.setForeground(tlabel);Lt.setFont(fo);
            Lo=new Label("Capo:");  Lo.setForeground(tlabel);Lo.setFont(fo);
            Nl=new Label("Notes:"); Nl.setForeground(tlabel);Nl.setFont(fo);

            part=new partition(ts);
            fo=new Font(flist_name,flist_style,flist_size);
            // Each list overrides getPreferredSize so the FlowLayout gives it a fixed size.
            Ck=new List(12){ public Dimension getPreferredSize() {return new Dimension(28,180);}};
            Cc=new List(12){ public Dimension getPreferredSize() {return new Dimension(162,180);}};
            Cs=new List(12){ public Dimension getPreferredSize() {return new Dimension(185,180);}};
            Cm=new List(4) { public Dimension getPreferredSize() {return new Dimension(90,60);}};
            Ct=new List(4) { public Dimension getPreferredSize() {return new Dimension(185,60);}};
            Cf=new List(2) { public Dimension getPreferredSize() {return new Dimension(95,61);}};
            Co=new List(4) { public Dimension getPreferredSize() {return new Dimension(90,60);}};
            Cp=new List(4) { public Dimension getPreferredSize() {return new Dimension(185,60);}};
            Ck.setFont(fo);
            Ck.setBackground(clist);
            Ck.setForeground(tlist);
            Cc.setFont(fo);
            Cc.setBackground(clist);
            Cc.setForeground(tlist);
            Cs.setFont(fo);
            Cs.setBackground(clist);
            Cs.setForeground(tlist);
            Cm.setFont(fo);
            Cm.setBackground(clist);
            Cm.setForeground(tlist);
            Ct.setFont(fo);
            Ct.setBackground(clist);
            Ct.setForeground(tlist);
            Co.setFont(fo);
            Co.setBackground(clist);
            Co.setForeground(tlist);
            Cp.setFont(fo);
            Cp.setBackground(clist);
            Cp.setForeground(tlist);
            Cf.setFont(fo);
            Cf.setBackground(clist);
            Cf.setForeground(tlist);

            // Fill the scale/tuning/chord/key lists
            for (i=0; scales[i].description!="";i++) Cs.add(scales[i].description);
            for (i=0; tunings[i].description!="";i++) Ct.add(tunings[i].description);
            for (i=0; chords[i].description!="";i++) Cc.add(chords[i].description);
            // Stops at the "" sentinel, so Ck index equals the keys index and the pitch number.
            for (i=0; keys[i].symbol!="";i++) Ck.add(keys[i].symbol);

            Cf.add("acoustic"); Cf.add("electric");
            // Capo list index equals the capo fret, and frets uses it directly as tp. Index 0 is
            // no capo.
            Co.add("no capo"); Co.add("1"); Co.add("2");
            Co.add("3");Co.add("4");Co.add("5");Co.add("6");
            Co.add("7");Co.add("8");Co.add("9");Co.add("10");
            Co.add("11");

            // Fills the shape list from ps, which is major_position here to match the default Maj
            // chord.
            for (j=0;ps[j].name!="";j++)
            {
               Cp.add(ps[j].name); 
            }
            // Cm index is passed as tm: 0 names, 1 dots, 2 degree labels.
            Cm.add("notes");Cm.add("Dots");Cm.add("Position");

            // Select default items
            Ck.select(0);
            // Defaults mirror init: key A, chord Maj, no scale, first tuning, no capo, image 1.
            // last_swap 1 records that a chord is shown.
            Cc.select(1); last_c=1;  
            last_s=0;
            last_swap=1;
            Cs.select(0);
            Cm.select(0);
            Ct.select(0);
            Co.select(0);
            Cp.select(0);
            Cf.select(1);

			Ck.addItemListener(this);
			Cc.addItemListener(this);
			Cs.addItemListener(this);
			Cm.addItemListener(this);
			Ct.addItemListener(this);
			Co.addItemListener(this);
			Cf.addItemListener(this);
			Cp.addItemListener(this);

            Panel panel=new Panel() { public Dimension getPreferredSize() 
        	{return new Dimension(590,400);}};

	        Panel p0=new Panel() { public Dimension getPreferredSize() {return new Dimension(195,180);}};
			Panel pt=new Panel() { public Dimension getPreferredSize() {return new Dimension(220,60);}
                                   public void paint(Graphics g)
                                   {
                                      Dimension d=getSize();
                                      g.setColor(Color.gray);
                                      g.draw3DRect(1,1,d.width-1,d.height-1,false);
                                   };
								 };
			// Titre pour le donneur d'accords et une partition
			Panel ptl =  new Panel() { public Dimension getPreferredSize() {return new Dimension(270,23);}};
			Panel ptl2 = new Panel() { public Dimension getPreferredSize() {return new Dimension(280,23);}};

	        fo=new Font(clist_name,clist_style,clist_size);
            // One checkbox per pitch 0 to 11, in the keys order, placed on the pt panel.
            for (k=0;k<12;k++)
            { 
                Checkbox ch=new Checkbox(keys[k].symbol);
                K[k]=ch; K[k].setForeground(tcbox);
                K[k].setFont(fo);
                pt.add(ch);
                K[k].addItemListener(this);
            }

            add(Ck);
            add(Cc);
            add(Cs);
            p0.add(Ct); p0.add(Cm); p0.add(Co); 
            p0.add(Cp); 
            pt.setBackground(clist); 
	        add(p0); add(part); add(pt);
            add(Cf);
	        // Sets left alignment with 3 px and 5 px gaps. The added children are placed by this
	        // layout the next time the panel is laid out.
	        setLayout(new FlowLayout(FlowLayout.LEFT,3,5));
            add(panel);
		}
        public Dimension getPreferredSize()
        {
                return new Dimension(583,270);
        }
        /**
         * Left empty. The child components paint themselves.
         */
        public void paint(Graphics g)
        {
        }
	}

}
