// Stand-in for Lottie's TrimPathContent (animation.content) under the name R8 gave it.
package app.animation;

public abstract class s_2 implements c_2 {
    /** Hidden. */
    public boolean a;
    /** Trim type: 2 trims the paths one after another. */
    public int c;
    /** Start, in percent. */
    public h.c_2 d;
    /** End, in percent. */
    public h.c_2 e;
    /** Offset, in degrees. */
    public h.c_2 f;

    public abstract void b(h.a_2.a_3 listener);
}
