/*
 * Shows the received files of one category, named by the "type" argument. L starts a FileScanTask
 * on a new thread, and that task later fills the list on the main thread. The task sets the
 * volatile loading flag at the start and clears it at the end, which keeps L from starting a
 * second scan while one is running.
 */
package app.transfer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FileListFragment extends BaseShareFragment {
    public static final int DEFAULT_MODE=0;
    public String type;

    public app.databinding.FragmentShareListBinding binding;

    public Context context;

    public TransferListAdapter adapter;

    public final ArrayList files=new ArrayList<>();

    /**
     * Volatile because the scan thread sets it and the main thread clears it and reads it.
     */
    public volatile boolean loading=false;
    /**
     * Puts the type into a Bundle that is passed to V.
     */
    public static FileListFragment newInstance(String type) {
        FileListFragment fileListFragment = new FileListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fileListFragment.V(bundle);
        return fileListFragment;
    }

    public FileListFragment(){
        type="";
    }

    @Override
    public final View A(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        binding= app.databinding.FragmentShareListBinding.a(layoutInflater,viewGroup);
        return binding.a;
    }
    @Override
    public final void L(Bundle bundle) {
        // f may be null, in which case type keeps its "" value from the constructor.
        if (this.f != null) {
            this.type = this.f.getString("type");
        }
        binding.g.setVisibility(View.VISIBLE);
        // binding.g is shown each time L runs, but a new scan starts only when none is running.
        if (!loading) {
            new Thread(new FileScanTask(this,DEFAULT_MODE)).start();
        }
    }

    @Override
    public final void y(Bundle bundle) {
        super.y(bundle);
        W(true);
        this.context = j();
    }
}
