// Stand-in for androidtagview's co.lujun.androidtagview.TagContainerLayout: a ViewGroup that lays its
// tag chips (TagView) out in rows, wrapping to a new row when one is full. It keeps no reference to the
// lists it is given; the chips themselves are the tags.
package co.lujun.androidtagview;

import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TagContainerLayout extends ViewGroup {

	private final int interval;
	private TagView.OnTagClickListener listener;

	private final View.OnClickListener chipClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onTagClick(indexOfChild(v), ((TagView) v).getText().toString());
			}
		}
	};

	private final View.OnLongClickListener chipLongClick = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			if (listener != null) {
				listener.onTagLongClick(indexOfChild(v), ((TagView) v).getText().toString());
			}
			return true;
		}
	};

	public TagContainerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The gap between chips is fixed at 5dp in this stub, while the library reads its
		// intervals and other styling from attrs, which this stub only hands on to ViewGroup.
		interval = (int) (5 * getResources().getDisplayMetrics().density);
	}

	/** Replaces the tags with a copy of the list's texts. */
	public void setTags(List<String> tags) {
		removeAllTags();
		for (String tag : tags) {
			addTag(tag);
		}
	}

	public void addTag(String text) {
		TagView chip = new TagView(getContext(), text);
		chip.setOnClickListener(chipClick);
		chip.setOnLongClickListener(chipLongClick);
		addView(chip);
	}

	/** The chips after it move up one index. */
	public void removeTag(int position) {
		removeViewAt(position);
	}

	public void removeAllTags() {
		removeAllViews();
	}

	public void setOnTagClickListener(TagView.OnTagClickListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, rowHeight = 0, widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += rowHeight + interval;
				rowHeight = 0;
			}
			widest = Math.max(widest, x + w);
			x += w + interval;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		setMeasuredDimension(
				resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += rowHeight + interval;
				rowHeight = 0;
			}
			child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
			x += w + interval;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
