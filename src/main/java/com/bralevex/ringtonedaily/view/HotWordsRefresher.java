/*
 * Fills up to three text views with hot words, moving each shown word from view.hotWords to
 * view.shownWords and saving. It then schedules view.switchTask again after switchDelay. When
 * hotWords has run dry, the shown words are moved back, so the same set cycles.
 */
package com.bralevex.ringtonedaily.view;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

final class HotWordsRefresher implements Runnable {
	
	final HotWordsView view;
	
	HotWordsRefresher(HotWordsView view) {
		this.view = view;
	}

	public void run() {
		// empty views
		for (int i = 0; i < 3; i++) {
			// A missing text view is skipped; the exception is ignored.
			try {
				TextView word = view.textViews.get(i);
				word.setVisibility(View.GONE);
			} catch (Exception e) {
			}
		}

		// show currently held words (either from shownWords, or update from updated hotWord)
		if (view.hotWords.size() == 0 && view.shownWords.size() > 0) {
			// We have no hot words for new queries, so, repopulate shownWords to hotWords
			view.hotWords.putAll(view.shownWords);
			view.shownWords.clear();
		}

		int totalWidth = 0;
		for (int j = 0; j < 3; j++) {
			if (view.hotWords.size() <= 0) {
				break;
			}

			// Takes whichever word the map's iteration yields first; it is removed below, so the
			// next slot gets another.
			HotWord hotWord = view.hotWords.values().iterator().next();
			if (hotWord == null) {
				break;
			}

			TextView textView = view.textViews.get(j);

			textView.setTextColor(hotWord.selected ? view.highlightColor : view.textColor);
			
			// Width is measured on the raw title, before Html.fromHtml, plus the right padding.
			int textWidth = (int) (textView.getPaint().measureText(hotWord.title)+ textView.getPaddingRight());

			totalWidth += textWidth;
			
			int parentWidth = view.getMeasuredWidth() - view.getPaddingRight() - view.getPaddingLeft();
			
			// The first word is shown even when it is wider than the row. Example: a 300 px
			// content width and words 120, 110 and 90 wide give running totals 120, 230 and 320,
			// so two words appear.
			if (totalWidth >= parentWidth && j != 0) {
				break;
			}
			
			textView.setVisibility(View.VISIBLE);
			textView.setText(Html.fromHtml(hotWord.title));
			textView.setOnClickListener(new HotWordClickListener(this, hotWord));
			
			view.shownWords.put(hotWord.url, hotWord);
			view.hotWords.remove(hotWord.url);
			view.saveWords();
			
			if (j >= 3 || view.hotWords.size() <= 0) {
				break;
			}
			
		}
		
		view.invalidate();
		// Each run ends by scheduling the next, which keeps the rotation going.
		view.handler.postDelayed(view.switchTask, view.switchDelay);
	}
	
}
