package pl.eltatec.engine;

/**Licznik kl czasowych**/
public class FPSCounter {
 
    // -------------------------------------------------------------------------
    // Variables
    // -------------------------------------------------------------------------
 
    /** Czas miedzy aktualną a ostatnią klatką w ms **/
    private long timePassed = 0;
 
    /** Ostatni czas kl w ms**/
    private long lastTime = -1;
 
    /** Aktualna FPS**/
    private float fps = 0;
 
    /** ilosc clk od ost sprawdzenia **/
    private int frames = 0;
 
    /** początek bieżącego pomiaru **/
    private long firstFrame = 0;
 
    /** ms przed kolejną ściagnięciem**/
    public int FPS_REFRESH_TIME = 100;
 
    // -------------------------------------------------------------------------
    // Constructor
    // -------------------------------------------------------------------------
 
    public FPSCounter() {
        this.lastTime = System.currentTimeMillis();
        this.timePassed = 0;
        this.fps = 0;
        this.frames = 0;
        this.firstFrame = lastTime;
    }
 
    // -------------------------------------------------------------------------
    // Accessor / Modifier
    // -------------------------------------------------------------------------
 
    /**
     * Aktualizuje czas
     **/
    public void updateTime() {
        long currentTime = System.currentTimeMillis();
        // Gap between this call and the previous one; the first call measures from construction.
        this.timePassed = currentTime - this.lastTime;
        this.lastTime = currentTime;
 
        ++this.frames;
 
        // Frames are counted since firstFrame, and fps is recomputed once at least
        // FPS_REFRESH_TIME ms have passed. For example, 5 frames over 125 ms give 5*1000/125 = 40.
        long dt = (currentTime - this.firstFrame);
        if (dt >= this.FPS_REFRESH_TIME) {
            // With a positive refresh time, dt is never zero here.
            this.fps = (float)(this.frames * 1000) / dt;
            this.frames = 0;
            this.firstFrame = currentTime;
        }
    }
 
    public long getTimePassed() {
        return timePassed;
    }
    public void setTimePassed(long timePassed) {
        this.timePassed = timePassed;
    }    
    public float getFPS() {
        return fps;
    }
}
