/*
 * Holds a list of contents that serves both as keyframes for an animation and as s_2 entries
 * applied to a path. createAnimation, getKeyframes and isStatic read the list as Keyframes, while
 * addContent and applyTrimPath handle s_2 entries.
 */
package app.animation;

import android.graphics.Path;

import app.animation.s_2;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PathKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.utils.Utils;
import com.airbnb.lottie.value.Keyframe;

import java.util.ArrayList;
import java.util.List;

/**
 * createAnimation() picks the animation type from the first element's isStatic() alone.
 */
public final class ShapeContentList implements AnimatableValue {
    public List contents;

    public ShapeContentList() {
        this.contents = new ArrayList<>();
    }

    /**
     * The given list is stored as is, so later changes made through that reference show here.
     */
    public ShapeContentList(List contents) {
        this.contents = contents;
    }

    @Override
    public final BaseKeyframeAnimation createAnimation() {
        // get(0) throws on an empty list, so createAnimation needs at least one element.
        if (((Keyframe) this.contents.get(0)).isStatic()) {
            return new PointKeyframeAnimation(this.contents);
        }
        return new PathKeyframeAnimation(this.contents);
    }

    public final void applyTrimPath(Path path) {
        int size = this.contents.size();
        // Walks from the last element to the first, skipping null entries and those whose a is
        // true; an empty list returns at once.
        while (true) {
            size--;
            if (size >= 0) {
                s_2 shapeTrimPath = (s_2) this.contents.get(size);
                if (shapeTrimPath != null && !shapeTrimPath.a) {
                    // d and e are passed as fractions of 100 and f as a fraction of 360. Example:
                    // d 25, e 75 and f 90 give 0.25, 0.75 and 0.25.
                    Utils.applyTrimPathIfNeeded(path, shapeTrimPath.d.getFloatValue() / 100.0f, shapeTrimPath.e.getFloatValue() / 100.0f, shapeTrimPath.f.getFloatValue() / 360.0f);
                }
            } else {
                return;
            }
        }
    }

    @Override
    public final List getKeyframes() {
        return this.contents;
    }

    @Override
    public final boolean isStatic() {
        // Static only with exactly one element whose isStatic() is true.
        return this.contents.size() == 1 && ((Keyframe) this.contents.get(0)).isStatic();
    }

    public final void addContent(s_2 shapeTrimPath) {
        this.contents.add(shapeTrimPath);
    }
}
