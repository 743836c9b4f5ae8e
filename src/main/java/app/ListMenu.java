package app;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ListMenu {

    //for selectedIndex of the viewNote
    public int selectedIndex = 0;
    //menu item texts
    private String[] items;
    //Section fonts for the title and bold
    private Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    //origin(i.e x,y axis set in the display) of label of the menu
    private int originX = 0, originY = 0;
    //menuWidth according to item widht
    private int menuWidth = 0, menuHeight = 0;
    //number of item of itemCount
    private int itemCount = 0;
    //label drawn at the bottom left
    private String header = "";
    //label drawn at the bottom right
    private String footer = "";
    private boolean visible = false;

    public final void show(String[] items, int x, int y, String header, String footer) {
        visible = true;
        //show list to the particular menu
        this.items = items;
        originX = 0;

        this.header = header;
        this.footer = footer;
        //bottom of the menu sits above the softkey labels
        originY = y - boldFont.getHeight();
        //number of item added to the itemCount
        itemCount = this.items.length;
        //Height according list items
        menuHeight = items.length * titleFont.getHeight();
        System.out.println("LIst height=" + menuHeight + "y===" + y);
        //widest item sets the menu width
        menuWidth = 0;

        for (int i = 0; i < itemCount; i++) {
            //menu width is empty then set with item string width
            if (boldFont.stringWidth(this.items[i]) > menuWidth) {
                //width of menuWidth
                menuWidth = boldFont.stringWidth(this.items[i]);
            }
        }
        //first item is selected
        selectedIndex = 0;
    }

    public final void paintMenu(Graphics g) {
        //when the list paint the particular menu is selected
        if (visible) {

            g.setFont(titleFont);
            //menu border color
            g.setColor(0x3399FF);
            //fill particular mecu highlighted according to the width and hight of the menu
            g.fillRect(originX, originY - menuHeight - 1, menuWidth + 1, menuHeight);
            //fill color set to White
            g.setColor(0xffffff);
            g.fillRect(originX, originY - menuHeight, menuWidth, menuHeight);
            //size set according to the item is draw according to the string
            for (int i = 0; i < items.length; i++) {
                if (selectedIndex == i) {
                    //highlight background of the selected item
                    g.setColor(0x3399FF);
                    g.fillRect(originX, originY - menuHeight + i * titleFont.getHeight(), menuWidth, titleFont.getHeight());
                    //draw the Font color orange
                    g.setColor(0xFFCC33);
                    //Draw String according to the item, originX, originY
                    g.drawString(items[i], originX, originY - menuHeight + i * titleFont.getHeight(), Graphics.LEFT | Graphics.TOP);
                } else {
                    //when the selected item not active color change
                    g.setColor(0x000000);
                    //draw an unselected item
                    g.drawString(items[i], originX, originY - menuHeight + i * titleFont.getHeight(), Graphics.LEFT | Graphics.TOP);
                }
            }
            //clip set to the menu
            g.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight);
            //color set for the black
            g.setColor(0x000000);
            g.setFont(boldFont);
            //left softkey label
            if (header.length() > 0) {
                g.drawString(header, 0, SplashCanvas.screenHeight, Graphics.LEFT | Graphics.BOTTOM);
            }
            //right softkey label
            if (footer.length() > 0) {
                g.drawString(footer, SplashCanvas.screenWidth, SplashCanvas.screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
            }
            g.setFont(titleFont);                                                                            
        }
    }

    public final void moveSelection(int key) {
        //move selection according to the key is press
        switch (key) {

            case -2:
                //index incress according
                selectedIndex++;

                //wrap around to the first item
                if (selectedIndex > items.length - 1) {
                    //old selected index set 
                    selectedIndex = 0;
                }
                break;

            case -1:
                selectedIndex--;
                if (selectedIndex < 0) {
                    selectedIndex = items.length - 1;
                }


                break;

        }
    }
}//end of the class
