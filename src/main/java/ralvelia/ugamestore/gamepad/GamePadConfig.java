/*
 * Holds one controller's button mapping as plain integers, plus a name and a descriptor string.
 * GamePadXmlHandler fills one instance per gamepad element through the setters. GamePadUpdater
 * reads it back through the getters to write SharedPreferences keys. No setter checks its
 * argument, so any int, including a negative one, is kept as given.
 */
package ralvelia.ugamestore.gamepad;

public class GamePadConfig {
    /**
     * The name becomes the prefix of every stored preference key, so "P1" gives "P1_A". A null
     * name turns into the prefix "null" when it is concatenated.
     */
    private String name;
    private String descriptor;
    private final String deviceType = "GamePad";
    /**
     * Every button field starts at -1. A field whose attribute is missing from the XML keeps -1,
     * and that -1 is what gets stored for it.
     */
    private int test = -1;
    private int x = -1;
    private int y = -1;
    private int a = -1;
    private int b = -1;
    private int l1 = -1;
    private int l2 = -1;
    private int r1 = -1;
    private int r2 = -1;
    private int thumbL = -1;
    private int thumbR = -1;
    private int start = -1;
    private int select = -1;
    private int menu = -1;

    public GamePadConfig() {
    }

    public int getX() {
        return x;
    }
    public void setTest(int test) {
        this.test = test;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setDescriptor(String descriptor) {
        this.descriptor = descriptor;
    }

    public int getA() {
        return a;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getB() {
        return b;
    }

    public void setA(int a) {
        this.a = a;
    }

    public int getSelect() {
        return select;
    }

    public void setB(int b) {
        this.b = b;
    }

    public int getStart() {
        return start;
    }

    public void setL1(int l1) {
        this.l1 = l1;
    }

    public int getMenu() {
        return menu;
    }

    public void setL2(int l2) {
        this.l2 = l2;
    }

    public int getL1() {
        return l1;
    }

    public void setR1(int r1) {
        this.r1 = r1;
    }

    public int getR1() {
        return r1;
    }

    public void setR2(int r2) {
        this.r2 = r2;
    }

    public int getL2() {
        return l2;
    }

    public void setThumbL(int thumbL) {
        this.thumbL = thumbL;
    }

    public int getR2() {
        return r2;
    }

    public void setThumbR(int thumbR) {
        this.thumbR = thumbR;
    }

    public String getName() {
        return name;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public String getDescriptor() {
        return descriptor;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getTest() {
        return test;
    }

    public void setMenu(int menu) {
        this.menu = menu;
    }

    public int getThumbL() {
        return thumbL;
    }

    public int getThumbR() {
        return thumbR;
    }

    @Override
    public String toString() {
        // Prints every button value except test, in a fixed order that differs from the field
        // order. The name, descriptor and values are joined into one line, and deviceType is not
        // printed.
        return "Name: " + name + " Descriptor: " + descriptor + " A: " + a + " B: " + b + " X: " + x + " Y: " + y + " L1: " + l1 + " L2: " + l2 + " R1: " + r1 + " R2: " + r2 + " ThumbL: " + thumbL + " ThumbR: " + thumbR + " Select: " + select + " Start: " + start + " Menu: " + menu;
    }
}
