package in.lorvirio;

/**
 * View ids under the names the screens look them up by.
 */
public final class AppIds {
    public static final class ViewIds {
        public static final int jokeET = R.id.jokeET;
        public static final int nextBTN = R.id.nextBTN;
        public static final int pager = R.id.pager;
        public static final int recyclerView = R.id.recyclerView;
        public static final int skipTV = R.id.skipTV;
        public static final int submitBTN = R.id.submitBTN;
        public static final int swipeRefreshLayout = R.id.swipeRefreshLayout;
    }
}
