/*
 * Draws timed closed-caption text as a custom view laid over a video. Caption samples are queued
 * with timestamps through CCRender, and each position update parses the latest due sample into one
 * shared CCContent. Its callback hides or shows the view and asks for a redraw. onDraw reads that
 * content and paints each line over a background box, placing rows on a grid of 16 cells over the
 * view height. CCConfigurator holds colours, edge style, size mode and ratios, and its commit
 * feeds them to applyConfiguration, which sets the paints, picks the layer type and recomputes the
 * layout that onSizeChanged also refreshes.
 */
package com.garlavo.media.control;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garlavo.media.control.compat.CommonCompat;
import com.garlavo.media.core.ClosedCaptionRender;
import com.garlavo.media.core.Util;

import java.util.LinkedList;
import java.util.Queue;

public final class VideoClosedCaptionDrawer extends View {

    /**
     * Scratch rectangle shared by every instance: onDraw uses it for clip and background bounds,
     * and measureTextHeight overwrites it, so its contents hold only until the next use.
     */
    private static final Rect scratchRect = new Rect();

    /**
     * Arguments are in radius, dx, dy, colour order: a near-sharp black copy shifted 2 px right
     * and 2 px down.
     */
    public static final ShadowLayer DROP_SHADOW = new ShadowLayer(.1f, 2f, 2f, Color.BLACK);

    /**
     * A blurred 3 px black halo with no offset, which rings the glyphs like an outline.
     */
    public static final ShadowLayer OUTLINE_SHADOW = new ShadowLayer(3f, 0f, 0f, Color.BLACK);

    /**
     * Mask filter for TEXT_EDGE_RAISED; applyTextEffects switches the view to a software layer
     * whenever it sets this filter or DEPRESSED_FILTER.
     */
    public static final EmbossMaskFilter RAISED_FILTER;

    public static final EmbossMaskFilter DEPRESSED_FILTER;

    static {
        // The arguments are light direction, ambient, specular and blur radius, as
        // EmbossMaskFilter takes them.
        final float[] direction1 = new float[]{1f, 1f, 1f};
        RAISED_FILTER = new EmbossMaskFilter(direction1, 0.4f, 6.0f, 3.5f);

        final float[] direction2 = new float[]{0f, -1f, 0.5f};
        DEPRESSED_FILTER = new EmbossMaskFilter(direction2, 0.8f, 15.0f, 1.0f);
    }

    /**
     * Owned configurator; its commit calls back into applyConfiguration on this view.
     */
    private final CCConfigurator configurator = new CCConfigurator(this);

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint backgroundPaint = new Paint();

    /**
     * On each content change the view becomes GONE while the content is in its reset state;
     * otherwise it takes the visibility last requested through setVisibility.
     */
    private final CCRender render = new CCRender(new CCRender.Callback() {

        @Override
        public void onContentChanged(CCContent content) {
            contentHidden = content.reset;
            // Calls the superclass directly so the stored requested visibility is not overwritten
            // by the hidden state.
            VideoClosedCaptionDrawer.super.setVisibility(contentHidden ? View.GONE : visibility);
            invalidate();
        }

    });

    /**
     * The layout fields below are all set together by computeLayout: topPadding is half a cell,
     * cellHeight is one sixteenth of the view height, and leftOffset centres the sample text
     * width.
     */
    private int topPadding;

    private int cellHeight;

    private int leftOffset;

    /**
     * Width from leftOffset to the right edge, used as the clip width in roll-up mode.
     */
    private int contentWidth;

    /**
     * Baseline y inside one line box of lineSpacing height.
     */
    private int baseline;

    /**
     * Height of one caption line box: the sample text height scaled by backgroundRatio.
     */
    private int lineSpacing;

    /**
     * Layer type the view returns to when no emboss filter is active; only setLayerType calls from
     * outside this class change it.
     */
    private int defaultLayerType;

    /**
     * True only while setHardwareAccelerated changes the layer itself, so that change is not
     * recorded as the default.
     */
    private boolean layerTypeLocked;

    /**
     * Visibility last requested by callers, applied whenever captions are not hidden.
     */
    private int visibility;

    private boolean contentHidden;

    /**
     * When set, measurement is delegated to it so the caption layer takes the video's measured
     * size.
     */
    private VideoView.VideoMeasure videoMeasure;

    private Paint layerPaint;

    public VideoClosedCaptionDrawer(Context context) {
        super(context);
        init(context);
    }

    public VideoClosedCaptionDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoClosedCaptionDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Captures the layer type in place before any configuration, so hardware mode can return
        // to it.
        defaultLayerType = CommonCompat.getLayerType(this);
        visibility = VISIBLE;
        // Runs while the view is still unsized, so the first layout is computed at 0 x 0 and
        // onSizeChanged redoes it.
        applyConfiguration(configurator);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeLayout(configurator, w, h);
    }

    @Override
    @TargetApi(11)
    public void setLayerType(int layerType, Paint paint) {
        // Requests from outside become the new default; while locked, the internal software switch
        // passes through without being remembered.
        if (!layerTypeLocked) {
            defaultLayerType = layerType;
            layerPaint = paint;
        }
        super.setLayerType(layerType, paint);
    }

    @Override
    public void setVisibility(int visibility) {
        this.visibility = visibility;
        // Hidden captions keep the view GONE whatever the request; the request is applied once
        // content returns.
        super.setVisibility(contentHidden ? GONE : visibility);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        VideoView.VideoMeasure videoMeasure = this.videoMeasure;
        if (videoMeasure != null) {
            videoMeasure.measure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(videoMeasure.getMeasuredWidth(), videoMeasure.getMeasuredHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing order: move to the centred column and the half-cell top margin, place the first
        // row in cell units, then step each later row by lineSpacing from the previous row.
        final Rect r = scratchRect;
        final CCContent content = render.getContent();
        final Paint textPaint = this.textPaint;

        final int lineHeight = cellHeight;
        final int lineSpacing = this.lineSpacing;
        final int baseline = this.baseline;
        final int offset = leftOffset;
        final int topPadding = this.topPadding;

        canvas.translate(offset, topPadding);
        int currentRow = 0;
        // Local flag that turns true once the canvas sits at the first row; it is not the
        // content's reset field.
        boolean reset = false;
        if (configurator.rollup) {
            // The starting row comes from the roll-up line while its step count is below 16,
            // otherwise from the first plain line. With neither, the canvas is not moved here and
            // the loop below places the first plain line.
            if (content.isRollup && content.ruTimes < 16) {
                currentRow = content.ruLine.row;
                reset = true;
            } else if (!content.ccLines.isEmpty()) {
                currentRow = content.ccLines.peek().row;
                reset = true;
            }
            translateToRow(canvas, currentRow, lineHeight);
            if (content.keepLines > 0) {
                // Limits drawing to keepLines line boxes below the starting row; drawLine reuses r
                // afterwards, which leaves the clip unaffected because it is already applied.
                r.set(0, 0, contentWidth, lineSpacing * content.keepLines);
                canvas.clipRect(r);
            }
            // Steps 0 to 9 draw the roll-up line lifted by tenths of a line. With lineSpacing 30
            // and ruTimes 4 it moves up (30*4)/10 = 12 px, then the canvas moves one line down for
            // the plain lines.
            if (content.isRollup && content.ruTimes < 10) {
                canvas.translate(0, -(lineSpacing * content.ruTimes) / 10f);
                drawLine(canvas, r, content.ruLine.text, textPaint, lineSpacing, baseline);
                translateToRow(canvas, 1, lineSpacing);
            }
        }

        for (CCText ccText : content.ccLines) {
            int line = ccText.row;
            // The first plain line is placed in cell units unless the roll-up branch already
            // placed the canvas; rows 10 and 11 land at 10*cellHeight and one lineSpacing below
            // that.
            if (!reset) {
                reset = true;
                currentRow = line;
                translateToRow(canvas, currentRow, lineHeight);
            }
            // Rows are relative to the last one drawn, so a gap of two rows moves two line boxes
            // and a lower row number moves back up.
            translateToRow(canvas, line - currentRow, lineSpacing);
            drawLine(canvas, r, ccText.text, textPaint, lineSpacing, baseline);
            currentRow = line;
        }
    }

    /**
     * Skips the translate for zero rows; row may be negative.
     */
    private static void translateToRow(Canvas canvas, int row, int lineSpacing) {
        if (row != 0) {
            canvas.translate(0, row * lineSpacing);
        }
    }

    private void drawLine(Canvas canvas, Rect r, String text, Paint textPaint, int lineSpacing, int baseline) {
        // The background box is exactly as wide as the measured text and one line box tall, and it
        // is drawn first so it sits behind the text.
        r.set(0, 0, (int) textPaint.measureText(text), lineSpacing);
        canvas.drawRect(r, backgroundPaint);
        canvas.drawText(text, 0, baseline, textPaint);
    }

    /**
     * Returns the live configurator; changes to it show only after commit.
     */
    CCConfigurator getConfiguration() {
        return configurator;
    }

    ClosedCaptionRender getRender() {
        return render;
    }

    void setVideoMeasure(VideoView.VideoMeasure videoMeasure) {
        this.videoMeasure = videoMeasure;
    }

    /**
     * The typeface is set before computeLayout measures, so the new size is fitted to the new
     * font.
     */
    void applyConfiguration(CCConfigurator configurator) {
        textPaint.setColor(configurator.textColor);
        textPaint.setTypeface(configurator.textTypeface);
        backgroundPaint.setColor(configurator.backgroundColor);
        applyTextEffects(configurator);
        computeLayout(configurator, getWidth(), getHeight());
    }

    private void applyTextEffects(CCConfigurator configurator) {
        final Paint p = textPaint;

        // Two separate switches: the first picks the shadow, which only drop shadow and outline
        // have, and the second picks the mask filter and layer type, so each edge style clears
        // whatever the previous style set.
        switch (configurator.textEdge) {
            case CCConfigurator.TEXT_EDGE_DROP_SHADOW:
                ShadowLayer.set(p, DROP_SHADOW);
                break;

            case CCConfigurator.TEXT_EDGE_OUTLINE:
                ShadowLayer.set(p, OUTLINE_SHADOW);
                break;

            default:
                ShadowLayer.set(p, null);
                break;
        }

        switch (configurator.textEdge) {
            case CCConfigurator.TEXT_EDGE_DEPRESSED:
                // Depressed and raised styles force a software layer; every other style returns to
                // the default layer type.
                setHardwareAccelerated(false);
                p.setMaskFilter(DEPRESSED_FILTER);
                break;

            case CCConfigurator.TEXT_EDGE_RAISED:
                setHardwareAccelerated(false);
                p.setMaskFilter(RAISED_FILTER);
                break;

            default:
                setHardwareAccelerated(true);
                p.setMaskFilter(null);
                break;
        }
        invalidate();
    }

    /**
     * Derives the text size and line metrics from the view size. For a 640 x 480 view the cell is
     * 30 px. In cell mode with backgroundRatio 1.25 the start size is 30/1.25 = 24, which shrinks
     * while the 32-character sample is wider than 640 or its scaled height exceeds 30, and is then
     * multiplied once by min(textRatio, 1), so 0.7 gives 16. View mode starts at 640*0.7/32 = 14
     * and keeps that size without checks.
     */
    private void computeLayout(CCConfigurator configurator, int width, int height) {
        final Paint textPaint = this.textPaint;
        // compute text layout.
        final boolean fixedSize = configurator.textSizeMode == CCConfigurator.TEXT_SIZE_MODE_CELL;
        // Only TEXT_SIZE_MODE_VIEW skips the fit checks; VIEW_LIMIT also caps the width-based size
        // at what one cell allows.
        final boolean limited = configurator.textSizeMode != CCConfigurator.TEXT_SIZE_MODE_VIEW;
        final float textRatio = configurator.textRatio;
        final float backgroundRatio = configurator.backgroundRatio;
        final int availableHeight = toCellSize(height);
        int textSize = fixedSize ? (int) (availableHeight / backgroundRatio) : (int) ((width * textRatio) / 32f);
        if (!fixedSize && limited) {
            textSize = (int) Math.min(textSize, availableHeight / backgroundRatio);
        }
        boolean firstStage = true;
        int textWidth;
        int virtualHeight;
        // shrink until the text fits, then (cell mode only) apply the text ratio once
        do {
            textPaint.setTextSize(textSize);
            textWidth = measureTextWidth(textPaint);
            virtualHeight = scaleBy(measureTextHeight(textPaint), backgroundRatio);
            // After the single textRatio scaling, the metrics are measured at the scaled size and
            // the loop ends without shrinking further.
            if (!firstStage) {
                break;
            }

            // Shrinks one unit at a time and stops at 0, so a tiny view ends at size 0 instead of
            // looping.
            if (limited && textSize > 0 && (textWidth > width || virtualHeight > availableHeight)) {
                textSize--;
                continue;
            }

            if (!fixedSize) {
                break;
            }

            int scaledTextSize = (int) (textSize * Math.min(
                    textRatio, 1f));
            // A ratio of 1 or more leaves the size unchanged and ends the loop in the first stage.
            if (scaledTextSize == textSize) {
                break;
            } else {
                textSize = scaledTextSize;
                firstStage = false;
            }
        } while (true);
        final int leftOffset = centerOffset(width, textWidth);
        topPadding = halfOf(availableHeight);
        cellHeight = availableHeight;
        this.leftOffset = leftOffset;
        contentWidth = remainder(width, leftOffset);
        // Font metrics are read at the final size, which the loop's last setTextSize left on the
        // paint.
        baseline = baselineFor(virtualHeight, textPaint);
        lineSpacing = virtualHeight;
        invalidate();
    }

    /**
     * Compares with the current layer type so an unchanged type is not set again; the lock is
     * released in finally even if setting fails.
     */
    private void setHardwareAccelerated(boolean hw) {
        final int previousLayerType = CommonCompat.getLayerType(this);
        int proxyLayerType = hw ? defaultLayerType : LAYER_TYPE_SOFTWARE;
        if (proxyLayerType != previousLayerType) {
            layerTypeLocked = true;
            try {
                CommonCompat.setLayerType(this, proxyLayerType, layerPaint);
            } finally {
                layerTypeLocked = false;
            }
        }
    }

    private static int measureTextWidth(Paint textPaint) {
        // Width of a fixed 32-character sample, rounded up by adding 0.9 before truncation; the
        // fit check compares it with the view width.
        return (int) (textPaint.measureText("ABCDEFGHIJKLMNOPQRSTUVWXYZ123456") + 0.9f);
    }

    private static int scaleBy(int textHeight, float ratio) {
        return (int) (textHeight * ratio);
    }

    // vertically centers the font's extent within the target height
    private static int baselineFor(int targetHeight, Paint textPaint) {
        final Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // top is negative, so for a 30 px box with top -22 and bottom 6 the baseline is round((30
        // - 6 + 22) / 2) = 23.
        return Math.round((targetHeight - fontMetrics.bottom - fontMetrics.top) / 2f);
    }

    private static int measureTextHeight(Paint textPaint) {
        // Writes into the shared scratchRect and reads it back at once; the height spans the
        // sample's ascent and descent.
        textPaint.getTextBounds("ABCDEFGHIJKLMNOPQRSTUVWXYZ123456", 0, 32, scratchRect);
        return scratchRect.height();
    }

    private static int remainder(int count, int value) {
        return count - value;
    }

    private static int centerOffset(int width, int textWidth) {
        return (width - textWidth) / 2;
    }

    private static int halfOf(int value) {
        return (int) (value * 1f / 2);
    }

    private static int toCellSize(int height) {
        // Splits the height into 16 rows; 480 gives 30.
        return (int) (height / 16f);
    }

    /**
     * Shadow settings that can be applied to a Paint or a TextView; passing null removes the
     * shadow.
     */
    public static final class ShadowLayer {

        public int color;

        public float dx, dy;

        public float radius;

        public ShadowLayer() {
        }

        public ShadowLayer(float radius, float dx, float dy, int color) {
            this.color = color;
            this.dx = dx;
            this.dy = dy;
            this.radius = radius;
        }

        public static void set(Paint p, ShadowLayer shadowLayer) {
            if (shadowLayer != null) {
                p.setShadowLayer(shadowLayer.radius, shadowLayer.dx, shadowLayer.dy, shadowLayer.color);
            } else {
                p.clearShadowLayer();
            }
        }

        public static void set(TextView textView, ShadowLayer shadowLayer) {
            if (shadowLayer != null) {
                textView.setShadowLayer(shadowLayer.radius, shadowLayer.dx, shadowLayer.dy, shadowLayer.color);
            } else {
                // A zero radius with a transparent colour removes the TextView shadow.
                textView.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
            }
        }

    }

    /**
     * One caption line at a grid row and column; onDraw uses row for placement.
     */
    public static final class CCText {

        public int row, col;

        public String text;

        private CCText() {
        }

        static CCText of(int row, int col, String text) {
            return new CCText().populate(row, col, text);
        }

        private CCText populate(int row, int col, String text) {
            this.row = row;
            this.col = col;
            this.text = text;
            return this;
        }
    }

    /**
     * Parsed caption state shared between CCRender and onDraw; reset true means there is nothing
     * to show.
     */
    public static final class CCContent {

        /**
         * Plain lines in message order.
         */
        public final LinkedList<CCText> ccLines = new LinkedList<>();

        /**
         * Number of line boxes the roll-up clip allows; -1 until a header supplies it.
         */
        public int keepLines;

        public boolean isRollup;

        public boolean reset;

        /**
         * Roll-up animation step read from the header; -1 when absent.
         */
        public int ruTimes;

        public CCText ruLine;

        private CCContent() {
        }

        static CCContent obtain() {
            return new CCContent().clearState();
        }

        /**
         * Returns the empty, hidden state; parse starts from it so nothing from the previous
         * message survives.
         */
        CCContent clearState() {
            reset = true;
            isRollup = false;
            ruTimes = -1;
            ruLine = null;
            keepLines = -1;
            ccLines.clear();
            return this;
        }

        /**
         * Each line has the form type,keepLines,steps,row,col|text; for example '*,3,4,14,0|HELLO'
         * is a roll-up line at row 14 with 3 kept lines and step 4, and a '.' type marks a plain
         * line. Lines with no '|' after at least one character, or with fewer than five header
         * fields, are skipped, and keepLines comes from the last accepted header.
         */
        public void parse(String msg) {
            clearState();
            if (msg == null || msg.length() == 0) {
                return;
            }
            boolean bad = false;
            final String[] lines = msg.split("\n");
            for (String s : lines) {
                s = s.trim();
                if (s.length() > 0) {
                    final int splitter = s.indexOf("|");
                    if (splitter > 0) {
                        final String type = s.substring(0, splitter);
                        final String[] fields = type.split(",");

                        if (fields.length >= 5) {
                            keepLines = Util.String2int(fields[1]);
                            final int row = Util.String2int(fields[3]);
                            final int col = Util.String2int(fields[4]);
                            // A row or column of -1 rejects the whole message, discarding lines
                            // already parsed.
                            if (row == -1 || col == -1) {
                                bad = true;
                                break;
                            }
                            final String joinData = s.substring(splitter + 1);
                            // A later roll-up line replaces an earlier one, while plain lines
                            // accumulate.
                            if (fields[0].equalsIgnoreCase("*")) {
                                this.isRollup = true;
                                this.ruTimes = Util.String2int(fields[2]);
                                this.ruLine = CCText.of(row, col, joinData);
                            } else if (fields[0].equalsIgnoreCase(".")) {
                                this.ccLines.add(CCText.of(row, col, joinData));
                            }
                        }
                    }
                }
            }
            // Rejected messages end in the cleared, hidden state; otherwise reset is cleared so
            // the view shows.
            if (bad || keepLines == -1
                    || (isRollup && ruTimes == -1)) {
                clearState();
            } else {
                reset = false;
            }
        }
    }

    /**
     * Queues timestamped caption samples and applies them as playback advances; the queue is
     * guarded so postSample and updatePosition can run on different threads.
     */
    public static final class CCRender implements ClosedCaptionRender {

        /**
         * One content object reused for every sample, so the callback sees it change in place.
         */
        private final CCContent content = CCContent.obtain();

        private final Queue<CCSample> pending = new LinkedList<>();

        private final Callback callback;

        public CCRender(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void postSample(long pts, String data) {
            synchronized (pending) {
                pending.add(CCSample.of(pts, data));
            }
        }

        @Override
        public void updatePosition(long newPosition) {
            CCSample sample = null;
            synchronized (pending) {
                // Drains every sample due at or before the position but applies only the last.
                // Only the head is checked, so samples must arrive in timestamp order to be
                // applied on time.
                do {
                    final CCSample head = pending.peek();
                    if (head != null && head.timestamp <= newPosition) {
                        sample = pending.poll();
                    } else {
                        break;
                    }
                } while (true);
            }
            // Parsing runs outside the lock; with no due sample the content and view stay
            // unchanged.
            if (sample != null) {
                updateContent(sample.text);
            }
        }

        @Override
        public void reset() {
            synchronized (pending) {
                pending.clear();
            }
            // Parsing null leaves the content cleared, which hides the view through the callback.
            updateContent(null);
        }

        public CCContent getContent() {
            return content;
        }

        private void updateContent(String data) {
            final CCContent content = this.content;
            content.parse(data);
            if (callback != null) {
                callback.onContentChanged(content);
            }
        }

        public interface Callback {

            void onContentChanged(CCContent content);

        }

        private static final class CCSample {

            long timestamp;

            String text;

            static CCSample of(long timestamp, String text) {
                return new CCSample().populate(timestamp, text);
            }

            private CCSample populate(long timestamp, String text) {
                this.timestamp = timestamp;
                this.text = text;
                return this;
            }

        }

    }

    /**
     * Mutable caption settings: setters chain and reach the owning view only through commit, and a
     * configurator built without an owner applies nowhere.
     */
    public static final class CCConfigurator {

        public static final int TEXT_EDGE_NORMAL = 0;

        public static final int TEXT_EDGE_DROP_SHADOW = 1;

        public static final int TEXT_EDGE_OUTLINE = 2;

        public static final int TEXT_EDGE_DEPRESSED = 3;

        public static final int TEXT_EDGE_RAISED = 4;

        public static final int TEXT_SIZE_MODE_VIEW = 0;

        public static final int TEXT_SIZE_MODE_VIEW_LIMIT = 1;

        public static final int TEXT_SIZE_MODE_CELL = 2;

        /**
         * Values for textRatio: in the view modes it sets the share of width given to 32
         * characters, and in cell mode it is the factor applied after fitting, capped at 1.
         */
        public static final float TEXT_RATIO_SMALL = 0.3f;

        public static final float TEXT_RATIO_MEDIUM = 0.5f;

        public static final float TEXT_RATIO_LARGE = 0.7f;

        public static final float TEXT_RATIO_EXTRA_LARGE = 0.9f;

        public static final float TEXT_RATIO_ORIGINAL = 1.0f;

        private final VideoClosedCaptionDrawer owner;

        int textEdge = TEXT_EDGE_NORMAL;

        int textColor = Color.WHITE;

        int textSizeMode = TEXT_SIZE_MODE_VIEW;

        float textRatio = TEXT_RATIO_LARGE;

        Typeface textTypeface = Typeface.DEFAULT;

        /**
         * Line box height as a multiple of the text height; setBackgroundRatio requires more than
         * 1.
         */
        float backgroundRatio = 1.25f;

        int backgroundColor = Color.BLACK;

        /**
         * Turns on the roll-up path in onDraw.
         */
        boolean rollup;

        CCConfigurator(VideoClosedCaptionDrawer owner) {
            this.owner = owner;
        }

        public CCConfigurator() {
            this(null);
        }

        public void commit() {
            if (owner != null) {
                owner.applyConfiguration(this);
            }
        }

        public CCConfigurator setTextEdge(int textEdge) {
            this.textEdge = textEdge;
            return this;
        }

        public CCConfigurator setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public CCConfigurator setTextSizeMode(int mode) {
            this.textSizeMode = mode;
            return this;
        }

        public CCConfigurator setTextRatio(float textRatio) {
            // Zero is rejected along with negative values.
            if (textRatio <= 0) {
                throw new IllegalArgumentException("Ratio cannot be negative.");
            }
            this.textRatio = textRatio;
            return this;
        }

        public CCConfigurator setTextTypeface(Typeface typeface) {
            if (typeface == null) {
                throw new IllegalArgumentException("Typeface cannot be null.");
            }
            this.textTypeface = typeface;
            return this;
        }

        public CCConfigurator setBackgroundRatio(float backgroundRatio) {
            if (backgroundRatio <= 1f) {
                throw new IllegalArgumentException("Ratio -> [1, no limit).");
            }
            this.backgroundRatio = backgroundRatio;
            return this;
        }

        public CCConfigurator setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public CCConfigurator setRollup(boolean rollup) {
            this.rollup = rollup;
            return this;
        }

    }

}
