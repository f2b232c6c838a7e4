package cn.cs.callme.a;

/**
 * Stand-in for the remote switch SDK (not rebuilt here): a singleton whose switch is off unless a
 * test or a run sets it.
 */
public class d {
    private static final d instance = new d();
    private boolean on;

    public static d a() {
        return instance;
    }

    public boolean c() {
        return on;
    }

    public void set(boolean on) {
        this.on = on;
    }
}
