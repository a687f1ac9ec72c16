package loader;

import androidx.collection.h_2;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.s_2;

import java.io.FileDescriptor;
import java.io.PrintWriter;

import util.DebugUtils;

public class LoaderManagerImpl extends LoaderManager {
    public final s_2 lifecycleOwner;
    public final LoaderViewModel viewModel;

    /**
     * Keeping the loader map in a ViewModel lets it outlive recreation of any owner that shares
     * the same ViewModelStore.
     */
    public static class LoaderViewModel extends ViewModel {
        public static final ViewModelProvider.Factory FACTORY = new ViewModelProvider.Factory() {
            @Override
            public ViewModel create(Class aClass) {
                return new LoaderViewModel();
            }
        };
        public boolean started = false;
        public h_2 loaders = new h_2();

        /**
         * ViewModelProvider returns the instance already held by the store, so FACTORY runs only
         * on the first request for each store.
         */
        public static LoaderViewModel getInstance(ViewModelStore store) {
            return (LoaderViewModel) new ViewModelProvider(store, FACTORY).get(LoaderViewModel.class);
        }

        @Override
        public void onCleared() {
            super.onCleared();
            if (this.loaders.q() > 0) {
                android.support.v4.media.session.b_2.a(this.loaders.r(0));
                throw null;
            }
            this.loaders.b();
        }

        public void dumpLoaders(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
            if (this.loaders.q() > 0) {
                writer.print(prefix);
                writer.println("Loaders:");
                String innerPrefix = prefix + "    ";
                if (this.loaders.q() > 0) {
                    android.support.v4.media.session.b_2.a(this.loaders.r(0));
                    writer.print(prefix);
                    writer.print("  #");
                    writer.print(this.loaders.m(0));
                    writer.print(": ");
                    throw null;
                }
            }
        }

        public void destroyLoaders() {
            if (this.loaders.q() > 0) {
                android.support.v4.media.session.b_2.a(this.loaders.r(0));
                throw null;
            }
        }
    }

    public LoaderManagerImpl(s_2 lifecycleOwner, ViewModelStore store) {
        this.lifecycleOwner = lifecycleOwner;
        // Managers created over the same store therefore share one LoaderViewModel, with its
        // started flag and loader map.
        this.viewModel = LoaderViewModel.getInstance(store);
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        this.viewModel.dumpLoaders(prefix, fd, writer, args);
    }

    @Override
    public void destroy() {
        this.viewModel.destroyLoaders();
    }

    public String toString() {
        // 128 is only an initial capacity; StringBuilder grows if the owner tag is longer.
        StringBuilder sb = new StringBuilder(128);
        sb.append("LoaderManager{");
        // The identity hash in hex tells apart managers whose owners print the same tag.
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" in ");
        DebugUtils.buildShortClassTag(this.lifecycleOwner, sb);
        sb.append("}}");
        return sb.toString();
    }
}
