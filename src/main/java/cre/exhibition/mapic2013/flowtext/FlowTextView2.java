package cre.exhibition.mapic2013.flowtext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Draws a Spanned text that flows around the view's children. The children are placed as in a
 * RelativeLayout and act as obstacles: each text line goes into the widest span beside them that is
 * free, and lines below them use the full width. URLSpan links are drawn underlined in a link colour
 * and reported to an OnLinkClickListener when tapped.
 */
public class FlowTextView2 extends RelativeLayout {

	public interface OnLinkClickListener {
		void onLinkClick(String url);
	}

	private static final int LINK_COLOR = 0xFF0645AD;

	/** A run of one line drawn with one paint. For a link piece, area is where it is on screen. */
	private static final class Piece {
		final int start, end;
		final float x, baseline;
		final URLSpan link;
		final RectF area;

		Piece(int start, int end, float x, float baseline, URLSpan link, RectF area) {
			this.start = start;
			this.end = end;
			this.x = x;
			this.baseline = baseline;
			this.link = link;
			this.area = area;
		}
	}

	private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private final TextPaint linkPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private final List<Piece> pieces = new ArrayList<Piece>();
	private Spanned text;
	private String chars = "";
	private float gap;
	private float textBottom;
	// What the current text layout was computed for.
	private boolean dirty = true;
	private int layoutWidth = -1;
	private List<RectF> layoutObstacles;
	private URLSpan pressed;
	private OnLinkClickListener listener;

	public FlowTextView2(Context context) {
		super(context);
		init();
	}

	public FlowTextView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FlowTextView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// A ViewGroup skips onDraw by default, and without this the text would never be drawn.
		setWillNotDraw(false);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// 8 dp between text and obstacles; at density 2 that is 16 px.
		gap = 8 * metrics.density;
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, metrics));
		paint.setColor(Color.BLACK);
		syncLinkPaint();
	}

	public void setTypeface(Typeface typeface) {
		paint.setTypeface(typeface);
		syncLinkPaint();
		textChanged();
	}

	/** Sets the text size in raw pixels. */
	public void setTextSize(int px) {
		paint.setTextSize(px);
		syncLinkPaint();
		textChanged();
	}

	public void setColor(int color) {
		paint.setColor(color);
		syncLinkPaint();
		// A colour change leaves the line breaks as they are, so a redraw is enough.
		invalidate();
	}

	public void setText(Spanned text) {
		// chars has the same length as text, one character replaced by one. So span positions
		// taken from text index chars directly.
		this.text = text;
		// Object replacement characters (images without a getter) are drawn as blanks.
		chars = text == null ? "" : text.toString().replace('\uFFFC', ' ');
		// The pressed link belongs to the old text and could never match a new piece.
		pressed = null;
		textChanged();
	}

	public void setOnLinkClickListener(OnLinkClickListener listener) {
		this.listener = listener;
	}

	private void syncLinkPaint() {
		// linkPaint is a copy, so every paint setter must sync again, or links keep the old size
		// or typeface.
		linkPaint.set(paint);
		linkPaint.setColor(LINK_COLOR);
		linkPaint.setUnderlineText(true);
	}

	private void textChanged() {
		dirty = true;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		// The text takes all the width it is offered, so the children are measured against it too.
		if (MeasureSpec.getMode(widthSpec) == MeasureSpec.AT_MOST)
			widthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthSpec), MeasureSpec.EXACTLY);
		super.onMeasure(widthSpec, heightSpec);
		int width = getMeasuredWidth();
		// While measuring, children have new sizes but maybe old places, so obstacles() guesses
		// their places.
		layoutIfNeeded(width, obstacles(width, true));
		// At least as tall as the text, so lines below the children are not cut off; resolveSize
		// still honours the spec.
		int height = Math.max(getMeasuredHeight(), textHeight());
		setMeasuredDimension(width, resolveSize(height, heightSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The children are now at their real places; if they differ from the guess made while
		// measuring, lay the text out again and measure again if its height changed.
		int before = textHeight();
		layoutIfNeeded(r - l, obstacles(r - l, false));
		// Posted so the new measure runs after this layout pass. It stops once the height holds,
		// because layoutIfNeeded then skips the work.
		if (textHeight() != before)
			post(this::requestLayout);
	}

	private int textHeight() {
		// textBottom already starts from the top padding, since the line y begins there.
		return (int) Math.ceil(textBottom) + getPaddingBottom();
	}

	/**
	 * Bounds of the visible children, grown by the gap. While measuring, a child whose size
	 * changed since the last layout is placed from its layout params (left, right or centred; top).
	 */
	private List<RectF> obstacles(int width, boolean measuring) {
		List<RectF> list = new ArrayList<RectF>();
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			int w = measuring ? c.getMeasuredWidth() : c.getWidth();
			int h = measuring ? c.getMeasuredHeight() : c.getHeight();
			// Hidden or empty children do not push the text aside.
			if (c.getVisibility() != VISIBLE || w <= 0 || h <= 0)
				continue;
			float left = c.getLeft(), top = c.getTop();
			// Only a child whose size changed needs a guessed place. Otherwise getLeft and getTop
			// from the last layout are still right.
			if (measuring && (w != c.getWidth() || h != c.getHeight())
					&& c.getLayoutParams() instanceof LayoutParams) {
				LayoutParams lp = (LayoutParams) c.getLayoutParams();
				int[] rules = lp.getRules();
				if (rules[ALIGN_PARENT_RIGHT] != 0)
					left = width - getPaddingRight() - lp.rightMargin - w;
				else if (rules[CENTER_HORIZONTAL] != 0 || rules[CENTER_IN_PARENT] != 0)
					left = (width - w) / 2f;
				else
					left = getPaddingLeft() + lp.leftMargin;
				// A child never laid out yet has top 0, so its top margin is used instead.
				if (c.getWidth() <= 0)
					top = getPaddingTop() + lp.topMargin;
			}
			list.add(new RectF(left - gap, top - gap, left + w + gap, top + h + gap));
		}
		return list;
	}

	private void layoutIfNeeded(int width, List<RectF> obstacles) {
		// List.equals compares the rectangles pairwise in order, and RectF.equals compares their
		// coordinates.
		if (!dirty && width == layoutWidth && obstacles.equals(layoutObstacles))
			return;
		layoutText(width, obstacles);
		dirty = false;
		layoutWidth = width;
		layoutObstacles = obstacles;
		invalidate();
	}

	/** Breaks the text into lines from the top, each in the widest free span of its band. */
	private void layoutText(int width, List<RectF> obstacles) {
		pieces.clear();
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Whole pixels per line. For example, ascent -13.2, descent 3.5 and leading 0 give 16.7,
		// which rounds up to 17.
		float lineHeight = (float) Math.ceil(fm.descent - fm.ascent + fm.leading);
		float left = getPaddingLeft(), right = width - getPaddingRight();
		// Beside an obstacle, a span narrower than three text sizes is not used; at 14 px that is
		// 42 px.
		float minSpan = paint.getTextSize() * 3;
		URLSpan[] links = text == null ? new URLSpan[0] : text.getSpans(0, text.length(), URLSpan.class);
		int len = chars.length();
		// Html.fromHtml ends paragraphs with newlines; they would otherwise add empty lines and
		// height.
		while (len > 0 && Character.isWhitespace(chars.charAt(len - 1)))
			len--; // no blank lines at the end
		float y = getPaddingTop();
		int pos = 0;
		// With no room between the paddings, no line is laid out at all.
		while (pos < len && right > left) {
			// Obstacles crossing this line's band, sorted by their left edge.
			List<RectF> hits = new ArrayList<RectF>();
			float below = Float.MAX_VALUE;
			for (RectF o : obstacles) {
				// Strict comparisons: an obstacle that only touches the band or the edges does not
				// count.
				if (o.top < y + lineHeight && o.bottom > y && o.right > left && o.left < right) {
					hits.add(o);
					below = Math.min(below, o.bottom);
				}
			}
			Collections.sort(hits, (a, b) -> Float.compare(a.left, b.left));
			float spanLeft = left, spanRight = left, cursor = left;
			for (RectF o : hits) {
				// cursor is the rightmost obstacle edge seen so far, so overlapping obstacles
				// merge. For example, in 0..400 with one obstacle at 292..408, the span is 0..292.
				if (o.left - cursor > spanRight - spanLeft) {
					spanLeft = cursor;
					spanRight = o.left;
				}
				cursor = Math.max(cursor, o.right);
			}
			if (right - cursor > spanRight - spanLeft) {
				spanLeft = cursor;
				spanRight = right;
			}
			// With no obstacle in the band, the full width is used however small it is, so the
			// loop cannot skip forever.
			boolean narrowed = !hits.isEmpty();
			if (narrowed && spanRight - spanLeft < minSpan) {
				// below is greater than y for every hit, so moving down always makes progress.
				y = below; // too narrow beside the obstacles: go below the first one that ends
				continue;
			}
			int end = chars.indexOf('\n', pos);
			// A newline in the trimmed tail counts as the end of the text.
			if (end < 0 || end > len)
				end = len;
			// next = end + 1 steps over the newline.
			int lineEnd = end, next = end + 1;
			if (pos < end) {
				int n = paint.breakText(chars, pos, end, true, spanRight - spanLeft, null);
				if (pos + n < end) {
					// The search starts at the first character that does not fit, so a space
					// exactly there is a valid break.
					int space = chars.lastIndexOf(' ', pos + n);
					if (space > pos)
						lineEnd = space;
					else if (n == 0 && narrowed) {
						// Not even one character fits beside the obstacle, so the line moves below
						// it rather than splitting a letter there.
						y = below;
						continue;
					} else
						lineEnd = pos + Math.max(n, 1); // a word longer than the line
					// At least one character per line, so pos always advances.
					next = lineEnd;
					while (next < end && chars.charAt(next) == ' ')
						next++;
					// If only spaces remain before the newline, the newline is consumed too, which
					// leaves no empty line.
					if (next == end)
						next++;
					while (lineEnd > pos && chars.charAt(lineEnd - 1) == ' ')
						lineEnd--;
				}
			}
			// ascent is negative, so the baseline lies below the line's top.
			addLine(pos, lineEnd, spanLeft, y, y - fm.ascent, lineHeight, links);
			pos = next;
			y += lineHeight;
		}
		textBottom = y;
	}

	/** Splits one line into plain and link pieces, remembering where the links are. */
	private void addLine(int start, int end, float x, float top, float baseline, float height,
			URLSpan[] links) {
		int cur = start;
		while (cur < end) {
			URLSpan link = null;
			int stop = end;
			for (URLSpan s : links) {
				int ss = text.getSpanStart(s), se = text.getSpanEnd(s);
				// The link covering cur is used. Otherwise the plain piece stops where the next
				// link starts on this line.
				if (ss <= cur && se > cur) {
					link = s;
					stop = Math.min(se, end);
					break;
				}
				if (ss > cur && ss < stop)
					stop = ss;
			}
			// Measured from the line start with the plain paint; the underline does not change
			// widths.
			float pieceLeft = x + paint.measureText(chars, start, cur);
			// The area covers the whole line height, so a tap anywhere in the line over the link
			// hits it.
			RectF area = link == null ? null
					: new RectF(pieceLeft, top, pieceLeft + paint.measureText(chars, cur, stop), top + height);
			pieces.add(new Piece(cur, stop, pieceLeft, baseline, link, area));
			cur = stop;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Piece p : pieces)
			canvas.drawText(chars, p.start, p.end, p.x, p.baseline, p.link == null ? paint : linkPaint);
	}

	private URLSpan linkAt(float x, float y) {
		for (Piece p : pieces)
			if (p.area != null && p.area.contains(x, y))
				return p.link;
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		URLSpan hit = linkAt(event.getX(), event.getY());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A press on a link claims the gesture so that MOVE and UP arrive here. A press
			// elsewhere is left to super.
			pressed = hit;
			if (hit != null)
				return true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pressed != null)
				return true;
			break;
		case MotionEvent.ACTION_UP:
			if (pressed != null) {
				URLSpan link = pressed;
				pressed = null;
				// A click needs UP on the same link as DOWN. Sliding off is still consumed,
				// without a click.
				if (hit == link && listener != null)
					listener.onLinkClick(link.getURL());
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			pressed = null;
			break;
		}
		return super.onTouchEvent(event);
	}
}
