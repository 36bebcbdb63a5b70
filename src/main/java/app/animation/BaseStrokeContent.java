/*
 * Strokes a set of path contents with one paint whose alpha, width, dash pattern and color filter
 * come from keyframe animations. The constructor turns each animatable value into an animation,
 * registers it with the layer and listens to it, so any value change reaches onValueChanged and
 * invalidates the drawable. setContents splits the following contents into PathGroups, each tied
 * to an optional s_2 whose values later trim the group's paths by length. draw and getBounds read
 * the current animation values and walk those groups, and both reuse the shared path, rect and
 * pathMeasure fields, so they are not reentrant.
 */
package app.animation;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.content.DrawingContent;
import com.airbnb.lottie.animation.content.KeyPathElementContent;
import app.animation.m_2;
import app.animation.s_2;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.animation.LPaint;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.IntegerKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ValueCallbackKeyframeAnimation;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.utils.MiscUtils;
import com.airbnb.lottie.utils.Utils;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseStrokeContent implements BaseKeyframeAnimation.AnimationListener, KeyPathElementContent, DrawingContent {
    /**
     * One animation per dash entry, in the same order as the dash list, so index i here always
     * matches index i of dashPattern.
     */
    public final ArrayList dashAnimations;
    /**
     * Scratch array refilled on every draw with clamped, scaled dash values and then handed to a
     * new DashPathEffect; its length equals the dash count.
     */
    public final float[] dashPattern;
    /**
     * Filled only by setContents, in the order groups are closed there; draw and getBounds iterate
     * it front to back.
     */
    public final ArrayList pathGroups;
    public final LottieDrawable drawable;
    public final BaseKeyframeAnimation<?, Integer> opacityAnimation;
    public final BaseLayer layer;
    public final FloatKeyframeAnimation widthAnimation;
    @Nullable
    public final FloatKeyframeAnimation dashOffsetAnimation;
    @Nullable
    public ValueCallbackKeyframeAnimation colorFilterAnimation;
    public final PathMeasure pathMeasure = new PathMeasure();
    public final Path path = new Path();
    public final Path tempPath = new Path();
    public final RectF rect = new RectF();
    public final LPaint paint = new LPaint(1);

    public BaseStrokeContent(LottieDrawable drawable, BaseLayer layer, Paint.Cap cap, Paint.Join join, float miterLimit, AnimatableIntegerValue opacity, AnimatableFloatValue width, List<AnimatableFloatValue> dashes, AnimatableFloatValue offset) {
        this.pathGroups = new ArrayList<>();
        this.drawable = drawable;
        this.layer = layer;
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(cap);
        this.paint.setStrokeJoin(join);
        this.paint.setStrokeMiter(miterLimit);
        this.opacityAnimation = opacity.createAnimation();
        this.widthAnimation = (FloatKeyframeAnimation) width.createAnimation();
        // The dash offset is optional; a null offset leaves dashOffsetAnimation null, and draw
        // then uses an offset of 0.
        if (offset == null) {
            this.dashOffsetAnimation = null;
        } else {
            this.dashOffsetAnimation = (FloatKeyframeAnimation) offset.createAnimation();
        }
        // Both are sized to the dash count, so a list with no dashes gives an empty pattern and
        // draw skips dashing.
        this.dashAnimations = new ArrayList<>(dashes.size());
        this.dashPattern = new float[dashes.size()];
        for (int i = 0; i < dashes.size(); i++) {
            this.dashAnimations.add(dashes.get(i).createAnimation());
        }
        // Each animation is first passed to layer.addAnimation and then gets this as its listener.
        layer.addAnimation(this.opacityAnimation);
        layer.addAnimation(this.widthAnimation);
        for (int i = 0; i < this.dashAnimations.size(); i++) {
            layer.addAnimation((BaseKeyframeAnimation) this.dashAnimations.get(i));
        }
        FloatKeyframeAnimation offsetAnimation = this.dashOffsetAnimation;
        if (offsetAnimation != null) {
            layer.addAnimation(offsetAnimation);
        }
        this.opacityAnimation.addUpdateListener(this);
        this.widthAnimation.addUpdateListener(this);
        for (int i = 0; i < dashes.size(); i++) {
            ((BaseKeyframeAnimation) this.dashAnimations.get(i)).addUpdateListener(this);
        }
        if (offsetAnimation != null) {
            offsetAnimation.addUpdateListener(this);
        }
    }

    @Override
    public final void getBounds(RectF bounds, Matrix matrix, boolean applyParents) {
        // Builds the union of every group's paths, each transformed by matrix, then measures it;
        // the s_2 trim values play no part in the bounds.
        this.path.reset();
        for (int i = 0; i < this.pathGroups.size(); i++) {
            PathGroup pathGroup = (PathGroup) this.pathGroups.get(i);
            for (int i2 = 0; i2 < pathGroup.paths.size(); i2++) {
                this.path.addPath(((m_2) pathGroup.paths.get(i2)).getPath(), matrix);
            }
        }
        this.path.computeBounds(this.rect, false);
        float width = this.widthAnimation.getFloatValue();
        RectF rectF = this.rect;
        float left = rectF.left;
        // The stroke reaches half its width past the path on each side. Example: width 4 and path
        // bounds from left 10 to right 50 give 8 and 52, and the extra 1-unit pad two lines down
        // widens that to 7 and 53.
        float halfWidth = width / 2.0f;
        rectF.set(left - halfWidth, rectF.top - halfWidth, rectF.right + halfWidth, rectF.bottom + halfWidth);
        bounds.set(this.rect);
        bounds.set(bounds.left - 1.0f, bounds.top - 1.0f, bounds.right + 1.0f, bounds.bottom + 1.0f);
        e.c_2.a();
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix, int i) {
        // Maps two fixed points through the matrix in a shared scratch array; if the mapped points
        // share an x or a y value, the draw returns below without touching the paint.
        float[] points = q.g_2.d;
        points[0] = 0.0f;
        points[1] = 0.0f;
        points[2] = 37394.73f;
        points[3] = 39575.234f;
        matrix.mapPoints(points);
        // Nothing to draw when the matrix collapses the content onto a line
        boolean collapsed = points[0] == points[2] || points[1] == points[3];
        if (collapsed) {
            e.c_2.a();
            return;
        }
        IntegerKeyframeAnimation keyframeAnimation = (IntegerKeyframeAnimation) this.opacityAnimation;
        // Combines the incoming alpha (0 to 255) with the animated opacity (a percent) and
        // rescales to 0 to 255. Example: i 255 and opacity 50 give (1.0 * 50 / 100) * 255 = 127.5,
        // truncated to 127 before being passed through q.f_2.c.
        this.paint.setAlpha(q.f_2.c((int) ((((i / 255.0f) * keyframeAnimation.getIntValue()) / 100.0f) * 255.0f)));
        // The animated width is multiplied by the matrix scale; a result of zero or less returns
        // before any path is drawn.
        this.paint.setStrokeWidth(this.widthAnimation.getFloatValue() * Utils.getScale(matrix));
        if (this.paint.getStrokeWidth() <= 0.0f) {
            e.c_2.a();
            return;
        }
        if (this.dashAnimations.isEmpty()) {
            e.c_2.a();
        } else {
            float scale = Utils.getScale(matrix);
            for (int i2 = 0; i2 < this.dashAnimations.size(); i2++) {
                // Even entries are dash lengths clamped to at least 1 and odd entries are gaps
                // clamped to at least 0.1, both clamped before scaling. Example: an even value 0.5
                // at scale 2 becomes 1, then 2.
                if (i2 % 2 == 0) {
                    this.dashPattern[i2] = (Float) ((BaseKeyframeAnimation) this.dashAnimations.get(i2)).getValue();
                    if (this.dashPattern[i2] < 1.0f) {
                        this.dashPattern[i2] = 1.0f;
                    }
                } else {
                    this.dashPattern[i2] = (Float) ((BaseKeyframeAnimation) this.dashAnimations.get(i2)).getValue();
                    if (this.dashPattern[i2] < 0.1f) {
                        this.dashPattern[i2] = 0.1f;
                    }
                }
                float[] pattern = this.dashPattern;
                pattern[i2] = pattern[i2] * scale;
            }
            // The offset is scaled by the same factor as the pattern; without an offset animation
            // it is 0.
            FloatKeyframeAnimation keyframeAnimation2 = this.dashOffsetAnimation;
            float dashOffset;
            if (keyframeAnimation2 == null) {
                dashOffset = 0.0f;
            } else {
                dashOffset = keyframeAnimation2.getValue().floatValue() * scale;
            }
            this.paint.setPathEffect(new DashPathEffect(this.dashPattern, dashOffset));
            e.c_2.a();
        }
        // The filter is applied only while a callback animation exists, and its value is read
        // fresh on each draw.
        ValueCallbackKeyframeAnimation colorFilterAnimation2 = this.colorFilterAnimation;
        if (colorFilterAnimation2 != null) {
            this.paint.setColorFilter((ColorFilter) colorFilterAnimation2.getValue());
        }
        for (int i3 = 0; i3 < this.pathGroups.size(); i3++) {
            PathGroup pathGroup = (PathGroup) this.pathGroups.get(i3);
            s_2 shapeTrimPath = pathGroup.trimPath;
            // Groups with an s_2 are trimmed by length across all their paths taken together;
            // groups without one are drawn as one combined path.
            if (shapeTrimPath != null) {
                this.path.reset();
                // setContents() appended the paths in reverse, so iterating from the end restores the
                // contentsAfter order.
                for (int size = pathGroup.paths.size() - 1; size >= 0; size--) {
                    this.path.addPath(((m_2) pathGroup.paths.get(size)).getPath(), matrix);
                }
                this.pathMeasure.setPath(this.path, false);
                // getLength covers only the current contour, so the loop sums every contour of the
                // combined path to get the total length.
                float length = this.pathMeasure.getLength();
                while (this.pathMeasure.nextContour()) {
                    length += this.pathMeasure.getLength();
                }
                // f is scaled by length / 360 and d and e by length / 100, and the offset is added
                // to both ends. Example: length 200, d 10, e 60 and f 90 give offset 50, start 70
                // and end 170.
                float trimOffset = (pathGroup.trimPath.f.getValue().floatValue() * length) / 360.0f;
                float trimStart = ((pathGroup.trimPath.d.getValue().floatValue() * length) / 100.0f) + trimOffset;
                float trimEnd = ((pathGroup.trimPath.e.getValue().floatValue() * length) / 100.0f) + trimOffset;
                // Walks the paths in contentsAfter order; currentLength is the length of all paths
                // already visited, so each path covers currentLength to currentLength +
                // segmentLength of the total.
                int index = pathGroup.paths.size() - 1;
                float currentLength = 0.0f;
                while (index >= 0) {
                    // Each path is copied into tempPath and transformed there, so trimming below
                    // leaves the source path untouched.
                    this.tempPath.set(((m_2) pathGroup.paths.get(index)).getPath());
                    this.tempPath.transform(matrix);
                    this.pathMeasure.setPath(this.tempPath, false);
                    float segmentLength = this.pathMeasure.getLength();
                    // The trim end wraps past the total length onto this segment
                    if (trimEnd > length && trimEnd - length < currentLength + segmentLength && currentLength < trimEnd - length) {
                        // The start fraction is (trimStart - length) / segmentLength when the
                        // start also wraps past the total, else 0; the end fraction is capped at
                        // 1.
                        Utils.applyTrimPathIfNeeded(this.tempPath, trimStart > length ? ((trimStart - length) / segmentLength) : 0.0f, Math.min((trimEnd - length) / segmentLength, 1.0f), 0.0f);
                        canvas.drawPath(this.tempPath, this.paint);
                    } else {
                        float segmentEnd = currentLength + segmentLength;
                        // Segments that end before trimStart or begin after trimEnd are not drawn
                        // at all.
                        if (!(segmentEnd < trimStart) && !(currentLength > trimEnd)) {
                            // A segment lying wholly inside the trimmed range is drawn without
                            // trimming.
                            if (segmentEnd <= trimEnd && trimStart < currentLength) {
                                canvas.drawPath(this.tempPath, this.paint);
                            } else {
                                // Otherwise the range is turned into fractions of this segment.
                                // Example: a segment from 0 to 100 with start 70 and end 170 is
                                // drawn from 0.7 to 1.0.
                                Utils.applyTrimPathIfNeeded(this.tempPath, trimStart < currentLength ? 0.0f : (trimStart - currentLength) / segmentLength, trimEnd > segmentEnd ? 1.0f : (trimEnd - currentLength) / segmentLength, 0.0f);
                                canvas.drawPath(this.tempPath, this.paint);
                            }
                        }
                    }
                    currentLength += segmentLength;
                    index--;
                }
                e.c_2.a();
            } else {
                // Without an s_2, the paths are joined in contentsAfter order and stroked with a
                // single drawPath call.
                this.path.reset();
                for (int size3 = pathGroup.paths.size() - 1; size3 >= 0; size3--) {
                    this.path.addPath(((m_2) pathGroup.paths.get(size3)).getPath(), matrix);
                }
                e.c_2.a();
                canvas.drawPath(this.path, this.paint);
                e.c_2.a();
            }
        }
        e.c_2.a();
    }

    @Override
    @CallSuper
    public <T> void addValueCallback(T property, @Nullable LottieValueCallback<T> lottieValueCallback) {
        // Only OPACITY, STROKE_WIDTH and COLOR_FILTER are handled; other properties pass through
        // untouched, and overriding subclasses must call this method because of @CallSuper.
        if (property == LottieProperty.OPACITY) {
            this.opacityAnimation.setValueCallback((LottieValueCallback<Integer>) lottieValueCallback);
        } else if (property == LottieProperty.STROKE_WIDTH) {
            this.widthAnimation.setValueCallback((LottieValueCallback<Float>) lottieValueCallback);
        } else if (property == LottieProperty.COLOR_FILTER) {
            // The previous filter animation is removed from the layer before a new one is set, so
            // at most one is registered at a time.
            ValueCallbackKeyframeAnimation valueCallbackKeyframeAnimation = this.colorFilterAnimation;
            if (valueCallbackKeyframeAnimation != null) {
                this.layer.removeAnimation(valueCallbackKeyframeAnimation);
            }
            if (lottieValueCallback == null) {
                this.colorFilterAnimation = null;
                return;
            }
            // The new animation gets this as listener and joins the layer, so its changes
            // invalidate the drawable like the others.
            ValueCallbackKeyframeAnimation newAnimation = new ValueCallbackKeyframeAnimation<>(lottieValueCallback, null);
            this.colorFilterAnimation = newAnimation;
            newAnimation.addUpdateListener(this);
            this.layer.addAnimation(this.colorFilterAnimation);
        }
    }

    @Override
    public final void onValueChanged() {
        // Every animation this class listens to calls this on a change; invalidating makes the
        // drawable redraw with the new values.
        this.drawable.invalidateSelf();
    }

    @Override
    public final void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        PathGroup pathGroup = null;
        s_2 shapeTrimPath = null;
        // Scanning from the end and overwriting on every match leaves shapeTrimPath as the
        // matching s_2 with the lowest index in contentsBefore, or null if none has c == 2.
        for (int i = contentsBefore.size() - 1; i >= 0; i--) {
            Content content = contentsBefore.get(i);
            if ((content instanceof s_2) && ((s_2) content).c == 2) {
                shapeTrimPath = (s_2) content;
            }
        }
        if (shapeTrimPath != null) {
            // That s_2 gets this through b, and it becomes the default for groups started without
            // an s_2 of their own.
            shapeTrimPath.b(this);
        }
        // Walking contentsAfter backwards, each matching s_2 closes the open group and starts a
        // new one, and each m_2 joins the open group. Example: [A, T, B] with T a matching s_2 and
        // A, B m_2 gives a group holding B under the default s_2, then a group for T holding A.
        for (int size = contentsAfter.size() - 1; size >= 0; size--) {
            Content content2 = contentsAfter.get(size);
            if ((content2 instanceof s_2) && ((s_2) content2).c == 2) {
                s_2 trimPath = (s_2) content2;
                if (pathGroup != null) {
                    this.pathGroups.add(pathGroup);
                }
                pathGroup = new PathGroup(trimPath);
                trimPath.b(this);
            } else if (content2 instanceof m_2) {
                if (pathGroup == null) {
                    pathGroup = new PathGroup(shapeTrimPath);
                }
                pathGroup.paths.add((m_2) content2);
            }
        }
        // The last open group is added only here, since no later s_2 closes it.
        if (pathGroup != null) {
            this.pathGroups.add(pathGroup);
        }
    }

    @Override
    public final void resolveKeyPath(KeyPath keyPath, int i, List<KeyPath> list, KeyPath partialKeyPath) {
        MiscUtils.resolveKeyPath(keyPath, i, list, partialKeyPath, this);
    }

    public static final class PathGroup {
        /**
         * Paths are stored in the order setContents() met them, which is the reverse of contentsAfter.
         * trimPath may be null.
         */
        public final ArrayList paths;
        @Nullable
        public final s_2 trimPath;

        public PathGroup(s_2 shapeTrimPath) {
            this.paths = new ArrayList<>();
            this.trimPath = shapeTrimPath;
        }
    }
}
