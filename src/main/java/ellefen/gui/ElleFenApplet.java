/*
 * Hosts the sky view as an applet and keeps its pixel buffer, widget and popup menus in step with
 * the shared SkyData. init reads applet parameters, builds the indexed-colour image, then creates
 * the SkyWidget, then the menus, and menu building reads state from both. start runs a
 * low-priority LoadThread that is handed this applet, and the update methods rebuild menu contents
 * as catalogs report loaded. Each menu handler changes skyData or widget flags and then calls
 * pixelsChanged so the widget redraws. Mouse presses on fixed button regions of the widget open a
 * menu or shift the view.
 */
package ellefen.gui;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.util.Enumeration;

import ellefen.ElleFen;
import ellefen.controller.LoadThread;
import ellefen.model.Catalog;
import ellefen.model.CatalogObject;
import ellefen.model.Eyepeace;
import ellefen.model.EyepeaceCatalog;
import ellefen.model.LineCatalog;
import ellefen.model.NameCatalog;
import ellefen.model.ObjectCatalog;
import ellefen.model.ProjectedName;
import ellefen.model.ProjectedObject;
import ellefen.model.SkyData;
import ellefen.model.StarCatalog;

/**
 * Applet showing the sky view together with its popup menus.
 */
public class ElleFenApplet extends Applet {

	public static final int NEW_STUFF = 10000;

	public static final int NEW_STARS = 10001;

	private int width = 0, height = 0;
	private int objectMenuOffset = 0;
	private int constellationMenuOffset = 0;

	/**
	 * Colour index of the palette behind the current image; resizeImage compares it with the
	 * image's index to decide whether the buffer must be rebuilt.
	 */
	private int lastColorIndex = 0;	
	public SkyData skyData;
	private Thread loadThread;

	public Image imageBufferForStars;
	public MemoryImageSource imageSourceForStars;

	private SkyWidget skyWidget;

	private PopupMenu  eyepeacesMenu,functionMenu,nameMenu,objectsMenu,visibilityMenu; 
	private PopupMenu infoMenu;
	private ActionListener eyepeaceMenuListener,objectsMenuListener,nameListener;

	public ElleFenApplet() {
		skyData=new SkyData();
	}

	private IndexColorModel indexColorModel=null;


	/**
	 * Rebuilds the pixel buffer only when the widget size or the colour index differs from the
	 * last build, so calls with nothing changed just refresh the view centre and redraw.
	 */
	public void resizeImage() {
		int newWidth=0;
		int newHeight=0;
		if (skyWidget!=null) {
			newWidth=skyWidget.getWidth();
			newHeight=skyWidget.getHeight();
		}
		// Before the widget exists, or while it reports zero size, a 240 by 320 buffer is used.
		if (newHeight==0) newHeight=320;
		if (newWidth==0) newWidth=240;
		if (this.height!=newHeight || this.width!=newWidth || lastColorIndex !=skyData.memoryImage.getImages().getColorIndex()) { 
			if (skyData.memoryImage!=null) {
				// The old image's colour index is carried into the new SkyImage, so a rebuild
				// caused by a resize keeps the chosen line style.
				lastColorIndex = skyData.memoryImage.getImages().getColorIndex();
			}
			skyData.memoryImage= new SkyImage();
			skyData.memoryImage.getImages().setColorIndex(lastColorIndex);
			
			skyData.memoryImage.setSize(newWidth,newHeight);
			// An 8-bit IndexColorModel whose palette size equals the length of the red colour
			// array, with green and blue taken from the same images object.
			indexColorModel =new IndexColorModel(8,skyData.memoryImage.getImages().getRedColor().length,
					skyData.memoryImage.getImages().getRedColor(),skyData.memoryImage.getImages().getGreenColor(),skyData.memoryImage.getImages().getBlueColor());
			// The source reads the image array row by row with a scan length of newWidth. Because
			// it is animated, later pixel changes can be pushed to the same Image instead of
			// creating a new one.
			imageSourceForStars = new MemoryImageSource(newWidth, newHeight, indexColorModel, skyData.memoryImage.getImageArray(), 0, newWidth);
			imageSourceForStars.setAnimated(true);
			imageBufferForStars = createImage(imageSourceForStars);

			this.height=newHeight;
			this.width=newWidth;
		}
		// The view centre is half of the buffer size, for example 120 by 160 for the default 240
		// by 320.
		skyData.setViewSize(newWidth/2,newHeight/2);
		if (skyWidget!=null) skyWidget.pixelsChanged();
	}

	/**
	 * Fills the eyepeace menu from the catalog once it is loaded. The menu is rebuilt only while
	 * it holds fewer items than the catalog, so repeated calls during loading let it grow and stop
	 * once it is complete.
	 */
	public void updateEyepeaces() {
		EyepeaceCatalog catalog = skyData.eyepeaceCatalog;
		if (eyepeacesMenu!=null) {
			if (catalog!=null && catalog.isLoaded() && 
					eyepeacesMenu.getItemCount()<catalog.size()) {
				eyepeacesMenu.removeAll();
				for(CatalogObject obj=catalog.setToFirst(); obj!=null;obj=catalog.next()) {
					Eyepeace nEyepeace=(Eyepeace) obj;
					MenuItem m =new MenuItem(nEyepeace.name);
					m.addActionListener(eyepeaceMenuListener);
					eyepeacesMenu.add(m);
				}
			}
		}
		updateInfoMenu();
	}

	/**
	 * Redraws with the newly loaded stars and refreshes the counts shown in the info menu.
	 */
	public void updateStars() {
		pixelsChanged();
		updateInfoMenu();
	}

/**
 * Lists every non-null entry of skyData.visibleObjects by short name, followed by a "reset" entry
 * that clears the selection. The objects menu must already exist.
 */
protected void updateObjects() {
	objectsMenu.removeAll();
	for (int i=0;i<skyData.visibleObjects.length;i++) {
		if (skyData.visibleObjects[i]!=null ) {
			MenuItem m = new MenuItem(skyData.visibleObjects[i].getShortName());
			m.addActionListener(objectsMenuListener);
			objectsMenu.add(m);
		}
	}
	MenuItem m =new MenuItem("reset");
	m.addActionListener(objectsMenuListener);
	objectsMenu.add(m);

	updateInfoMenu();
}

/**
 * Rebuilds the objects menu only after the catalog is loaded and while the menu holds fewer items
 * than the catalog. The count includes the trailing "reset" entry, and the items come from
 * visibleObjects rather than from the catalog itself.
 */
public void updateObjects(ObjectCatalog catalog) {
	if (objectsMenu!=null) {
		if (catalog!=null && catalog.isLoaded() && 
				objectsMenu.getItemCount()<catalog.size()) {
			updateObjects();
		}
	}
}

/**
 * Index of the first name shown on the current page of the names menu, moved in steps of 20 by the
 * next, previous and reset entries.
 */
private int nameMenuOffset=0;

public void updateNames() {
	nameMenu.removeAll();
	// The counter i keeps running across all loaded name catalogs, so the page window spans them
	// as one sequence.
	int i=0;
	for(Enumeration e = skyData.getCatalogs() ; e.hasMoreElements() ;) {
		Catalog catalog = (Catalog) e.nextElement();
		if (catalog instanceof NameCatalog && catalog.isLoaded()) {
			if (nameMenu!=null) {
				MenuItem m =new MenuItem("next");
				m.addActionListener(nameListener);
				nameMenu.add(m);
				m =new MenuItem("previous");
				m.addActionListener(nameListener);
				nameMenu.add(m);
				m =new MenuItem("reset");
				m.addActionListener(nameListener);
				nameMenu.add(m);
				// only a page of 20 names, starting at nameMenuOffset, is shown
				for(CatalogObject obj=catalog.setToFirst(); obj!=null;obj=catalog.next(),i++) {
					// With nameMenuOffset 20, only the names at positions 20 to 39 are added. When
					// the offset is past the last name, the page holds only the three navigation
					// entries.
					if (i>=nameMenuOffset && i<nameMenuOffset+20 ){
						ProjectedName name=(ProjectedName) obj;
						m =new MenuItem(name.name);
						m.addActionListener(nameListener);
						nameMenu.add(m);
					}
				}
			}
		}
	}
}

/* --- Menus ------------- */
public void createVisibilityMenu() {

	// The menu offers three step commands plus the limits 0, 2, 4 and so on up to 18. Any command
	// that is not a step command is parsed as an integer and becomes visibleMagLimit.
	visibilityMenu=new PopupMenu("mag");
	
	ActionListener listener=new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals("more brithness")){
				skyData.visibleMagChange++;
			} else if (e.getActionCommand().equals("lessen brithness")) {
				skyData.visibleMagChange--;
			} else if (e.getActionCommand().equals("reset brithness")) {
				skyData.visibleMagChange=0;
			} else {
				skyData.visibleMagLimit=Integer.parseInt(e.getActionCommand());
			}
			skyWidget.pixelsChanged();
		}
	};
	MenuItem item = new MenuItem("more brithness");
	visibilityMenu.add(item);
	item.addActionListener(listener);
	item = new MenuItem("lessen brithness");
	visibilityMenu.add(item);
	item.addActionListener(listener);
	item = new MenuItem("reset brithness");
	visibilityMenu.add(item);
	item.addActionListener(listener);
	
	for (int i=0;i<20;i+=2) {
		item = new MenuItem(Integer.toString(i));
		visibilityMenu.add(item);
		item.addActionListener(listener);
	}
}
/**
 * Must run after the SkyWidget and the sky image exist, because the initial checkbox states are
 * read from skyWidget and from the image's colour index.
 */
public void createMenus() {
	createVisibilityMenu();
	
	eyepeacesMenu=new PopupMenu("eyepeace");

	// Selecting an eyepeace by its menu label sets the view scale to twice its real angle and
	// shows its name in the application frame's title, when that frame exists.
	eyepeaceMenuListener =new ActionListener () {
		public void actionPerformed(ActionEvent e) {
			EyepeaceCatalog catalog= skyData.eyepeaceCatalog;
			catalog.setSelected(e.getActionCommand());
			Eyepeace eyepeace = catalog.getSelected();
			skyData.setViewScale(2*eyepeace.getRealAngle());
			if (ElleFen.myFrame!=null) ElleFen.myFrame.setTitle(eyepeace.name);
			skyWidget.pixelsChanged();
		}
	};
	// Objects Menu

	// goTo Objects
	objectsMenu=new PopupMenu("goToObject");

	objectsMenuListener =new ActionListener () {
		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals("reset")) {
				skyData.selectedObject=null;
				skyWidget.pixelsChanged();
				return;
			}
			// The menu label is the lookup key. A stored copy of the found object becomes the
			// selection and the view is centred on its ra and dec; unknown names are ignored.
			ProjectedObject skyObject=
				skyData.findObjectWithName(e.getActionCommand());
			if (skyObject!=null) {
				skyData.selectedObject=skyObject.copy();
				skyData.setViewDirection(skyObject.ra,skyObject.dec);
				skyWidget.pixelsChanged();
			}
		}
	};

	// Functions
	functionMenu=new PopupMenu("functions");

	// For a CheckboxMenuItem, getItem returns the item's label, so each branch matches on the
	// label text. Every branch ends with a redraw.
	ItemListener itemListener=new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
				if (e.getItem().equals("horizontal mirror")) {
					skyWidget.horizontalMirror = !skyWidget.horizontalMirror;
				} else if (e.getItem().equals("vertical mirror")) {
					skyWidget.verticalMirror = !skyWidget.verticalMirror;
				} else if (e.getItem().equals("show coordinates")) {
					skyData.setShowCoordinates(!skyData.isShowCoordinates());
				} else if (e.getItem().equals("bright lines")) {
					((CheckboxMenuItem) functionMenu.getItem(4)).setState(false);
					((CheckboxMenuItem) functionMenu.getItem(5)).setState(false);
					skyData.memoryImage.getImages().setColorIndex(0);
					// A changed colour index no longer matches lastColorIndex, so resizeImage
					// builds a new image and palette for the new line style.
					resizeImage();
					skyWidget.pixelsChanged();
					skyWidget.repaint();
				} else if (e.getItem().equals("medium lines")) {
					((CheckboxMenuItem) functionMenu.getItem(3)).setState(false);
					((CheckboxMenuItem) functionMenu.getItem(5)).setState(false);
					skyData.memoryImage.getImages().setColorIndex(1);
					resizeImage();
					skyWidget.pixelsChanged();
					skyWidget.repaint();
				} else if (e.getItem().equals("dark lines")) {
					((CheckboxMenuItem) functionMenu.getItem(3)).setState(false);
					((CheckboxMenuItem) functionMenu.getItem(4)).setState(false);
					skyData.memoryImage.getImages().setColorIndex(2);
					resizeImage();
					skyWidget.pixelsChanged();
					skyWidget.repaint();
				} else if (e.getItem().equals("show Objects")) {
					skyData.showObjects=! skyData.showObjects;
				} else if (e.getItem().equals("show only selected Object")) {
					skyData.showOnlySelectedObject =!skyData.showOnlySelectedObject;
				}
			
			skyWidget.pixelsChanged();
		}
	};

	// nameMenu
	nameMenu=new PopupMenu("constellations");
	nameListener =new ActionListener () {
		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals("next")) {
				// Paging forward has no upper bound. Each page change rebuilds the menu and
				// reopens it at the widget's top-left corner so browsing can continue.
				nameMenuOffset+=20;
				updateNames();
				nameMenu.show(skyWidget,0,0);
			} else if (e.getActionCommand().equals("previous")) {
				nameMenuOffset-=20;
				// Stepping back is clamped at the first page.
				if (nameMenuOffset<0) nameMenuOffset=0;
				updateNames();
				nameMenu.show(skyWidget,0,0);
			} else if (e.getActionCommand().equals("reset")) {
				nameMenuOffset=0;
				updateNames();
				nameMenu.show(skyWidget,0,0);
			} else {
				ProjectedName projectedName=                                                    
					skyData.findNameWithName(e.getActionCommand());
                if (projectedName!=null) {
                	skyData.setViewDirection(projectedName.ra,projectedName.dec);
                	skyWidget.pixelsChanged();
                }
			}
		}
	};

	CheckboxMenuItem item = new CheckboxMenuItem("horizontal mirror");
	item.addItemListener(itemListener);
	functionMenu.add(item);
	item = new CheckboxMenuItem("vertical mirror");
	item.addItemListener(itemListener);
	functionMenu.add(item);
	// The initial checkbox states mirror the current widget and skyData values, so a later toggle
	// flips a flag that agrees with its checkbox.
	item.setState(skyWidget.verticalMirror);
	item = new CheckboxMenuItem("show coordinates");
	item.addItemListener(itemListener);
	functionMenu.add(item);
	item.setState(skyData.isShowCoordinates());
	item = new CheckboxMenuItem("bright lines");
	item.addItemListener(itemListener);
	functionMenu.add(item);
	item.setState(skyData.memoryImage.getImages().getColorIndex()==0);
	item = new CheckboxMenuItem("medium lines");
	item.addItemListener(itemListener);
	functionMenu.add(item);
	item.setState(skyData.memoryImage.getImages().getColorIndex()==1);
	item = new CheckboxMenuItem("dark lines");
	item.addItemListener(itemListener);
	functionMenu.add(item);
	item.setState(skyData.memoryImage.getImages().getColorIndex()==2);
	item = new CheckboxMenuItem("show Objects");
	item.addItemListener(itemListener);
	functionMenu.add(item);
	item.setState(skyData.showObjects);
	item = new CheckboxMenuItem("show only selected Object");
	item.addItemListener(itemListener);
	functionMenu.add(item);
	item.setState(skyData.showOnlySelectedObject);
	
	// infoMenu
	infoMenu=new PopupMenu("info");

	// Popup menus must be added to a component before show can display them.
	add(infoMenu);
	add(nameMenu);
	add(objectsMenu);
	add(visibilityMenu);
	add(eyepeacesMenu);
	add(functionMenu);
}

/**
 * Sums the sizes of loaded catalogs by type, adding each to the first matching type, then rebuilds
 * the info menu from scratch on every call.
 */
public void updateInfoMenu() {
	int stars=0;
	int eyepeaces=0;
	int objects=0;
	int lines=0;
	int names=0;
	for(Enumeration e = skyData.getCatalogs() ; e.hasMoreElements() ;) {

		Catalog catalog = (Catalog) e.nextElement();
		if (catalog.isLoaded()) {
			if (catalog instanceof ObjectCatalog) {
				objects+=catalog.size();
			} else if (catalog instanceof StarCatalog) {
				stars+=catalog.size();
			} else if (catalog instanceof NameCatalog) {
				names+=catalog.size();
			} else if (catalog instanceof EyepeaceCatalog) {
				eyepeaces+=catalog.size();
			} else if (catalog instanceof LineCatalog) {
				lines+=catalog.size();
			}
		}
	}
	infoMenu.removeAll();
	MenuItem m =new MenuItem("A big sky on a small device.");
	infoMenu.add(m);
	m =new MenuItem("loaded "+stars+" stars");
	infoMenu.add(m);
	m =new MenuItem("loaded "+objects+" objects");
	infoMenu.add(m);
	m =new MenuItem("loaded "+eyepeaces+" eyepeaces");
	infoMenu.add(m);
	m =new MenuItem("loaded "+names+" names");
	infoMenu.add(m);
	m =new MenuItem("loaded "+lines+" lines");
	infoMenu.add(m);
	m =new MenuItem("Written by Sam Example");
	infoMenu.add(m);
	m =new MenuItem("Inspired by Alex Sample!");
	infoMenu.add(m);

}

public void init() {
	setBackground(Color.lightGray);
	setLayout(new BorderLayout());
	// Parameters are read before the first image build, so the view direction and scale are set
	// before anything is drawn.
	getParams();
	// The widget does not exist yet here, so the first buffer gets the default size.
	resizeImage();
	
	add(skyWidget=new SkyWidget(this));
	createMenus();
	// Every component event, including hide and move, goes through resizeImage, which rebuilds
	// only when the size or colour has changed.
	addComponentListener(new ComponentListener() {
		public void componentHidden(ComponentEvent e) {
			resizeImage();
		}
		public void componentMoved(ComponentEvent e) {
			resizeImage();
		}
		public void componentResized(ComponentEvent e) {
			resizeImage();
		}
		public void componentShown(ComponentEvent e) {
			resizeImage();
		}});
		skyWidget.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
			}
			public void mouseExited(MouseEvent e) {}
			public void mouseEntered(MouseEvent e) {}
			public void mousePressed(MouseEvent e) {
				// With buttonSize 20, the left column maps y below 20 to the visibility menu,
				// below 40 to eyepeaces, and so on down to the info menu below 120.
				int buttonSize = skyData.memoryImage.getImages().getButtonSize();
				// For a 240 by 320 image with buttonSize 20, centerLine is 110 and centerHeight is
				// 300, so the direction pad's bottom button covers x 110 to 130 and y 300 to 320.
				int centerLine = skyData.memoryImage.getWidth()/2 -buttonSize/2;
				int centerHeight = skyData.memoryImage.getHeight()-buttonSize;
				// menu buttons form a column on the left, direction buttons sit at the bottom center
				if (e.getX()<buttonSize && e.getY()<buttonSize) { 
					visibilityMenu.show(skyWidget,0,0);
				} else if (e.getX()<buttonSize && e.getY()<buttonSize*2) { 
					eyepeacesMenu.show(skyWidget,0,0);
				} else if (e.getX()<buttonSize && e.getY()<buttonSize*3) { 
					objectsMenu.show(skyWidget,0,0);
				} else if (e.getX()<buttonSize && e.getY()<buttonSize*4) { 
					nameMenu.show(skyWidget,0,0);
				} else if (e.getX()<buttonSize && e.getY()<buttonSize*5) { 
					functionMenu.show(skyWidget,0,0);
				} else if (e.getX()<buttonSize && e.getY()<buttonSize*6) { 
					infoMenu.show(skyWidget,0,0);
				} else if (e.getX()>centerLine  && e.getX()<centerLine+buttonSize && 
						e.getY()>centerHeight && e.getY()<centerHeight+buttonSize) {  
					// Each pad button passes a point one seventh in from an edge, so the view
					// shifts toward that side. The comparisons are strict, so presses on a
					// button's border pixels fall through to the plain click.
					skyWidget.showCoordinates(skyData.memoryImage.getWidth()/2,skyData.memoryImage.getHeight()*6/7,false);
				} else if (e.getX()>centerLine  && e.getX()<centerLine+buttonSize && 
						e.getY()<centerHeight && e.getY()>centerHeight-buttonSize) {  
					skyWidget.showCoordinates(skyData.memoryImage.getWidth()/2,skyData.memoryImage.getHeight()/7,false);
				} else if (e.getX()<centerLine  && e.getX()>centerLine-buttonSize && 
						e.getY()>centerHeight && e.getY()<centerHeight+buttonSize) {  
					skyWidget.showCoordinates(skyData.memoryImage.getWidth()/7,skyData.memoryImage.getHeight()/2,false);
				} else if (e.getX()<centerLine+buttonSize+buttonSize  && e.getX()>centerLine+buttonSize && 
						e.getY()>centerHeight && e.getY()<centerHeight+buttonSize) {  
					skyWidget.showCoordinates(skyData.memoryImage.getWidth()*6/7,skyData.memoryImage.getHeight()/2,false);
				} else {
					// A press outside every button is handled by the widget at the pressed
					// position.
					skyWidget.showCoordinates(e);
				}
			}
			public void mouseReleased(MouseEvent e) {
			}
		});
}

/**
 * The null check keeps repeated start calls from launching a second loader. The loader runs at
 * minimum priority while the calling thread is raised to maximum, which favours drawing and input
 * over loading.
 */
public void start() {
	if (loadThread == null) {
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		loadThread = new Thread(new LoadThread(this));
		loadThread.setPriority(Thread.MIN_PRIORITY);
		loadThread.start();
	}
}

/**
 * Delegates to the widget, so it may only be called after init has created it.
 */
public void pixelsChanged() {
	skyWidget.pixelsChanged();
}

public void getParams() {

	// The view direction is applied only when both ra and dec are given. A value that does not
	// parse throws NumberFormatException out of init.
	if (getParameter("ra") != null && getParameter("dec")!=null) {
		Double ra = new Double(getParameter("ra"));	
		Double dec = new Double(getParameter("dec"));
		skyData.setHumanViewDirection(ra,dec);
	}

	if (getParameter("angle") != null) {
		// The angle is given in degrees, clamped to the range 1e-5 to 360, then converted to
		// radians, so 90 becomes about 1.5708.
		double angle = new Double(getParameter("angle")).doubleValue();
		if (angle<1.e-5) {
			angle=1.e-5;
		} else if (angle>360.) {
			angle=360.;
		}
		angle = angle*Math.PI/180;
		skyData.setViewScale(angle);
	}
	if (getParameter("speed") != null) {
		// The speed parameter sets visibleMagLimit, clamped to the range 1 to 20.
		skyData.visibleMagLimit = new Integer(getParameter("speed")).intValue();
		if (skyData.visibleMagLimit<1) {
			skyData.visibleMagLimit=1;
		}
		if (skyData.visibleMagLimit>20) {
			skyData.visibleMagLimit=20;
		}
	}
	if (getParameter("magLimit") != null) {
		// The magLimit parameter is clamped to the range 5 to 20.
		skyData.magMaxLimit =  new Integer(getParameter("magLimit")).intValue(); 
		if (skyData.magMaxLimit<5) {
			skyData.magMaxLimit=5;
		}
		if (skyData.magMaxLimit>20) {
			skyData.magMaxLimit=20;
		}
	}
}
}
