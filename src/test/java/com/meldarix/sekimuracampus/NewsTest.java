/*
 * Drives the news list and detail screens on top of the shared app test base. It reads the shown
 * articles straight from the list's adapter and simulates drags and footer clicks. The open helper
 * signs in, builds the list screen, records the screen's requestCallBack answers and waits for the
 * first five items. Later steps wait for the number of recorded answers to grow before asserting,
 * so each refresh or load-more is answered before the next check. The detail test builds the
 * detail screen from the intent the list fires and waits for its text and image.
 */
package com.meldarix.sekimuracampus;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.meldarix.sekimuracampus.control.activity.NewsInfoActivity;
import com.meldarix.sekimuracampus.control.activity.NewsListActivity;
import com.meldarix.sekimuracampus.model.gson.bean.NewsInfoBean;
import com.meldarix.sekimuracampus.views.android.pulltorefresh.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 10 and 11: the news list (pages, refresh, load-more) and the news detail. */
public class NewsTest extends AppTestCase {

    /**
     * These three fields are set by open, which every test calls first.
     */
    private NewsListActivity screen;
    private XListView list;
    private List<String> answers;

    private void open() throws Exception {
        signIn();
        screen = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        list = screen.findViewById(R.id.xlv_news_list);
        answers = CallbackRecorder.record(screen, "requestCallBack");
        waitFor(() -> ids().size() == 5);
    }

    /** The article ids the list shows, top to bottom. */
    private List<Integer> ids() {
        // The list wraps its adapter to add header and footer views, so articles are read from the
        // wrapped adapter, which holds only the articles.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(((NewsInfoBean.NewsDataBean) adapter.getItem(i)).getId());
        }
        return ids;
    }

    /** Taps the list's "load more" footer. */
    private void loadMore() {
        // The footer is the last view of the outer adapter, whose count includes the header and
        // footer.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
    }

    /** Pulls the list down past the refresh height and lets go. */
    private void pullToRefresh() {
        long t = SystemClock.uptimeMillis();
        // All three events share one timestamp; the finger moves from y=10 to y=600, a 590-pixel
        // drag down, before it is lifted.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 600, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 600, 0));
    }

    private void answered(int count) throws Exception {
        // The check is "at least", so an extra answer does not stall the wait.
        waitFor(() -> answers.size() >= count);
    }

    @Test
    public void firstPageThenLoadMoreByCursorAndRefreshStartsOver() throws Exception {
        open();
        assertEquals(Arrays.asList(12, 11, 10, 9, 8), ids());
        loadMore();
        answered(1);
        // The second page is 7 to 3 and the third ends at 1, so each page continues from the last
        // id shown.
        loadMore();
        answered(2);
        assertEquals(Arrays.asList(12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1), ids());
        loadMore();
        answered(3);
        // Loading past the end shows this toast and leaves all twelve items in place.
        assertEquals("暂无新闻信息", toast());
        assertEquals(12, ids().size());

        pullToRefresh();
        answered(4);
        // The refresh drops the loaded pages, and the next load-more resumes after 8, not after 1.
        assertEquals(Arrays.asList(12, 11, 10, 9, 8), ids());
        loadMore();
        answered(5);
        assertEquals(Arrays.asList(12, 11, 10, 9, 8, 7, 6, 5, 4, 3), ids());
    }

    @Test
    public void loadMoreDuringARefreshAddsNoDuplicates() throws Exception {
        open();
        pullToRefresh();
        loadMore();
        // Both answers arrive with no error entry, and the list still shows only the first five,
        // so items already shown are not added again.
        answered(2);
        assertFalse(answers.contains("error")); // the load-more page was all duplicates
        assertEquals(Arrays.asList(12, 11, 10, 9, 8), ids());
        loadMore();
        answered(3);
        assertEquals(Arrays.asList(12, 11, 10, 9, 8, 7, 6, 5, 4, 3), ids());
    }

    @Test
    public void itemOpensTheDetailWithTitleDateAuthorBodyAndImage() throws Exception {
        open();
        // Position 1 of the outer adapter is the first article, id 12, because position 0 holds
        // the list's header.
        list.getAdapter().getView(1, null, list).performClick();
        Intent intent = nextStarted(screen);
        assertEquals(NewsInfoActivity.class.getName(), intent.getComponent().getClassName());
        NewsInfoBean.NewsDataBean bean =
                (NewsInfoBean.NewsDataBean) intent.getSerializableExtra(NewsInfoActivity.NEWS_DATA_BEAN);
        assertEquals(12, bean.getId());

        // Built from the very intent the list fired, so the detail screen receives the serialized
        // bean.
        NewsInfoActivity info = Robolectric.buildActivity(NewsInfoActivity.class, intent).setup().get();
        TextView title = info.findViewById(R.id.tv_news_title);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("Summer holiday notice", title.getText().toString());
        assertEquals("2024年06月15日", ((TextView) info.findViewById(R.id.tv_news_date)).getText().toString());
        assertEquals("Campus Office", ((TextView) info.findViewById(R.id.tv_news_info_author)).getText().toString());
        CharSequence body = ((TextView) info.findViewById(R.id.t_news_content)).getText();
        assertTrue(body.toString().startsWith("Summer holiday notice."));
        assertTrue(body.toString().contains("This is news item 12"));
        // The body is rendered from markup: no angle brackets remain, and at least one StyleSpan
        // shows that styling came through.
        assertFalse(body.toString().contains("<"));
        assertTrue(((Spanned) body).getSpans(0, body.length(), StyleSpan.class).length > 0);
        ImageView image = info.findViewById(R.id.iv_news_info);
        // The image arrives later; the 64-pixel width check tells the fetched bitmap apart from
        // any other drawable.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64);
    }
}
