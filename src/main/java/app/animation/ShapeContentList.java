package app.animation;

import android.graphics.Path;
import android.graphics.PathMeasure;

import app.animation.s_2;

import java.util.ArrayList;
import java.util.List;

/**
 * a() picks the animation type from the first element's c() alone.
 */
public final class ShapeContentList implements k.f_2 {
    public List contents;

    public ShapeContentList() {
        this.contents = new ArrayList<>();
    }

    public ShapeContentList(List contents) {
        this.contents = contents;
    }

    @Override
    public final h.a_2 a() {
        // An empty list throws here.
        if (((r.a_2) this.contents.get(0)).c()) {
            return new h.d_2(this.contents, 1);
        }
        return new h.i_2(this.contents);
    }

    /**
     * Walks from the last element to the first, skipping null elements and those whose flag a is
     * true. Percent values d and e are divided by 100 and the angle f by 360, e.g. 50 becomes 0.5
     * and 90 becomes 0.25.
     */
    public final void applyTrimPath(Path path) {
        int size = this.contents.size();
        while (true) {
            size--;
            if (size >= 0) {
                s_2 shapeTrimPath = (s_2) this.contents.get(size);
                PathMeasure pathMeasure = q.g_2.a;
                if (shapeTrimPath != null && !shapeTrimPath.a) {
                    q.g_2.a(path, shapeTrimPath.d.k() / 100.0f, shapeTrimPath.e.k() / 100.0f, shapeTrimPath.f.k() / 360.0f);
                }
            } else {
                return;
            }
        }
    }

    @Override
    public final List b() {
        return this.contents;
    }

    @Override
    public final boolean isStatic() {
        // Static only with exactly one element whose c() is true.
        return this.contents.size() == 1 && ((r.a_2) this.contents.get(0)).c();
    }

    public final void addContent(s_2 shapeTrimPath) {
        this.contents.add(shapeTrimPath);
    }
}
