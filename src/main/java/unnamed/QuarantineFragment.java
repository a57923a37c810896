/*
 * Lists quarantined records page by page and runs restore and delete actions on them. showList
 * points observerSlot at this fragment and passes it to the quarantine's rescan. Records that
 * reach accept are checked, dated and appended to items5, while totalCount gives the adapter its
 * row count and bindHolder maps each list position into items5 through offset. handleMenuItem
 * stores a mode and pendingAction, deletions first pass a confirmation dialog, and execute
 * performs the work for the current mode. onComplete then posts OperationResultUpdater to the UI
 * thread.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavia.antivirus.Quarantine;
import com.dorrarex.kts.R;

import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Quarantine screen with a paged list. mode selects what execute does: 1 reloads, 2
 * restores, 3 deletes one record, 4 deletes all. items5 holds loaded records starting at list
 * position offset.
 */
public final
class QuarantineFragment
		extends SettingsListFragment
		implements View.OnCreateContextMenuListener, ScanDecider, PageCallbacks
{
	/**
	 * Buffer size at which accept posts one AdapterRefreshOnFill. createLayout resets it to 0,
	 * which disables the check, and accept sets it to -1 after firing.
	 */
	volatile int notifyAtSize;
	QuarantineFragmentAdapter adapter4 = null;
	Quarantine quarantine = null;
	/**
	 * accept, bindHolder and the actions read and change this buffer under itemsLock, because
	 * accept can append to it while the UI reads it.
	 */
	Vector              items5      = new Vector();
	/**
	 * Last quarantine size read. The adapter reports it as its count, so rows past the buffer show
	 * loading text.
	 */
	AtomicInteger totalCount = new AtomicInteger(0);
	private String        dateFormat  = null;
	private String        virusFormat = null;
	/**
	 * Claimed at the start of execute and freed only in onComplete, so overlapping executes return
	 * -1.
	 */
	private AtomicBoolean busy        = new AtomicBoolean();
	/**
	 * Lets only one menu action run at a time. handleMenuItem claims it; it is freed by the
	 * negative button, by OperationResultUpdater for modes 2 to 4, or on a rejected pick.
	 */
	AtomicBoolean actionBusy = new AtomicBoolean();
	/**
	 * Set once createLayout has attached the adapter; accept posts drain refreshes only after
	 * that.
	 */
	private AtomicBoolean listReady = new AtomicBoolean();
	private int     mode     = 1;
	private boolean actionOk = false;
	/**
	 * Guards mode, pendingAction and actionOk together, so dialog callbacks and execute see
	 * consistent values.
	 */
	private Object modeLock = new Object();
	Object itemsLock = new Object();
	ListView listView3 = null;
	private TextView           emptyView       = null;
	ProgressTask          progressDialog;
	private ConfirmListener confirmListener   = new ConfirmListener(this);
	private CancelListener  cancelListener    = new CancelListener(this);
	private boolean         firstShow         = true;
	AtomicBoolean           visible           = new AtomicBoolean();
	/**
	 * At most one row is disabled at a time. pressedIndex is its child index in listView3, not an
	 * adapter position.
	 */
	private boolean         itemPressed       = false;
	/**
	 * While set, releasePressedItem keeps the row disabled, so it stays locked while a delete
	 * dialog is open.
	 */
	boolean deleting = false;
	private int pressedIndex = 0;
	/**
	 * List position of items5[0]. execute resets offset to 0 and pageSize to 30 on a reload or a
	 * failed action.
	 */
	int     offset   = 0;
	int     pageSize = 0;
	private String loadingText = null;
	/**
	 * Positions bound by getView, capped by addHistory.
	 */
	private LinkedList pageHistory = new LinkedList();
	private Object     historyLock = new Object();
	/**
	 * Buffer size at which accept posts one AdapterRefreshOnDrain. 0 means refresh while the
	 * buffer is smaller than pageSize.
	 */
	int              pendingNotify = 0;
	/**
	 * Read and replaced only under loaderLock by QuarantineLoader and QuarantineLoaderStopper.
	 */
	RefreshThread loaderThread = null;
	Object              loaderLock    = new Object();
	private QuarantineFragmentScrollListener scrollListener;
	private AtomicBoolean   loading = new AtomicBoolean();
	ScanRequestHandler observerSlot;
	private View contentView;
	private QuarantineFragmentPendingAction pendingAction;

	public QuarantineFragment(LayoutInflater layoutInflater, Fragment fragment)
	{
		super(layoutInflater, fragment);
		this.loadingText = this.context.getString(R.string.str_av_additional_quarantine_loading);
		this.observerSlot = new ScanRequestHandler();
	}

	/**
	 * Runs on a new thread because QuarantineLoaderStopper joins the loader and would otherwise block the
	 * caller.
	 */
	final void stopLoader()
	{
		new Thread(new QuarantineLoaderStopper(this)).start();
	}

	@Override
	public final void onDestroy()
	{
		releasePressedItem();
	}

	/**
	 * Returns false if a row is already pressed or i is not an existing child. With i equal to the
	 * child count, getChildAt returns null, so that case is rejected too.
	 */
	final boolean pressItem(int i)
	{
		if (this.itemPressed) return false;
		if (i < 0) return false;
		if (i > this.listView3.getChildCount()) return false;
		View childView = this.listView3.getChildAt(i);
		if (childView == null) return false;
		this.itemPressed = true;
		this.pressedIndex = i;
		childView.setEnabled(false);
		childView.setClickable(false);
		childView.setLongClickable(false);
		return true;
	}

	/**
	 * When the stored index is out of range, only the flag is cleared. When the child view is
	 * gone, the flag is still cleared but pressedIndex keeps its value.
	 */
	final void releasePressedItem()
	{
		if (this.itemPressed == false) return;
		if (this.deleting) return;
		if ((this.pressedIndex < 0) || (this.pressedIndex > this.listView3.getChildCount()))
		{
			this.itemPressed = false;
			return;
		}
		View childView = this.listView3.getChildAt(this.pressedIndex);
		if (childView != null)
		{
			this.pressedIndex = 0;
			childView.setEnabled(true);
			childView.setClickable(true);
			childView.setLongClickable(true);
		}
		this.itemPressed = false;
	}

	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	@Override
	protected final View createLayout()
	{
		// The adapter and scroll listener are attached before listReady is set, so accept cannot
		// post refreshes for a list that does not exist yet.
		this.notifyAtSize = 0;
		this.quarantine = AntivirusController.getQuarantine();
		this.dateFormat = this.context.getString(R.string.str_av_additional_quarantine_catch_date_fmt);
		this.virusFormat = this.context.getString(R.string.str_av_additional_quarantine_vir_fmt);
		this.contentView = this.inflater.inflate(R.layout.kms_settings_detail_description, null);
		this.listView3 = ((ListView) this.contentView.findViewById(R.id.settingsDetailListView));
		this.emptyView = ((TextView) this.contentView.findViewById(R.id.textNoFiles));
		View headerView = new HeaderItem(this.context.getString(R.string.settings_detail_avquarantine_title),
				this.context.getString(R.string.settings_detail_avquarantine_subtitle), null, false)
				.createView(this.inflater, null, null, null);
		this.listView3.addHeaderView(headerView);
		this.adapter4 = new QuarantineFragmentAdapter(this);
		this.listView3.setAdapter(this.adapter4);
		this.scrollListener = new QuarantineFragmentScrollListener(this);
		this.listView3.setOnScrollListener(this.scrollListener);
		this.listReady.getAndSet(true);
		this.fragment.registerForContextMenu(this.listView3);
		return this.contentView;
	}

	@Override
	protected final String getCaption()
	{
		return this.context.getString(R.string.settings_detail_avquarantine_title);
	}

	@Override
	public final void onPause()
	{
		hideList();
		super.onPause();
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		showList();
	}

	@Override
	public final void trackScreen(boolean hidden)
	{
		if (!hidden) showList();
		super.trackScreen(hidden);
	}

	/**
	 * Clears the buffer and, unless offset is past totalCount, starts a loader for one page plus 6
	 * records. With pageSize 0 the page falls back to 30, so 36 are requested.
	 */
	void loadItems3(boolean reset)
	{
		clearItems();
		if (this.totalCount.get() < this.offset) return;
		int i = this.pageSize == 0 ? 30 : this.pageSize;
		int count = i + 6;
		new Thread(new QuarantineLoader(this, count, reset)).start();
	}

	/**
	 * Acts only on a visible-to-hidden change. It stops loading, detaches this fragment from
	 * observerSlot and reloads the quarantine.
	 */
	private void hideList()
	{
		if (!this.visible.compareAndSet(true, false)) return;
		endLoading();
		this.observerSlot.setHandler(null);
		this.quarantine.reload();
	}

	/**
	 * On a hidden-to-visible change, this attaches the fragment, asks for a rescan and switches to
	 * reload mode. When the list is already visible, it only restores the layout.
	 */
	private void showList()
	{
		if (!this.visible.compareAndSet(false, true))
		{
			updateEmptyState(false);
			return;
		}
		this.observerSlot.setHandler(this);
		this.quarantine.rescan(this.observerSlot);
		setMode(1);
		// An empty buffer starts a progress task in reload mode; otherwise the buffered rows are
		// just redrawn.
		if (this.items5.size() == 0)
		{
			this.progressDialog = new ProgressTask(this.fragment.getActivity(), this, 0,
					this.context.getString(R.string.str_av_additional_quarantine_progress));
			this.progressDialog.start();
		} else
		{
			this.adapter4.notifyDataSetChanged();
		}
	}

	@Override
	public final int getLayoutId()
	{
		return 5;
	}

	@Override
	public final int getHelpId()
	{
		return R.raw.avquarantine;
	}

	/**
	 * Both dialogs route their buttons to confirmListener and a cancel to cancelListener. Touching
	 * outside is disabled, so they end only through those. Ids other than 1 and 2 get null.
	 */
	@Override
	public final Dialog createDialog(int id)
	{
		switch (id)
		{
		case 1:
			// handleMenuItem sets the pending action before calling showDialog(1), so its name is
			// available here.
			QuarantineFragmentPendingAction action = getPendingAction();
			String message = String.format(
					this.context.getString(R.string.str_av_additional_quarantine_delete_confirm),
					action.name);
			AlertDialog deleteDialog = new AlertDialog.Builder(this.context)
					.setTitle(R.string.str_av_additional_quarantine_delete_confirm_title).setMessage(
							message).setPositiveButton(R.string.str_av_additional_quarantine_delete_confirm_yes,
							this.confirmListener).setNegativeButton(
							R.string.str_av_additional_quarantine_delete_confirm_no, this.confirmListener)
					.setOnCancelListener(this.cancelListener).create();
			deleteDialog.setCanceledOnTouchOutside(false);
			return deleteDialog;
		case 2:
			AlertDialog deleteAllDialog = new AlertDialog.Builder(this.context)
					.setTitle(R.string.str_av_additional_quarantine_deleteall_confirm_title).setMessage(
							R.string.str_av_additional_quarantine_deleteall_confirm).setPositiveButton(
							R.string.str_av_additional_quarantine_deleteall_confirm_yes,
							this.confirmListener).setNegativeButton(
							R.string.str_av_additional_quarantine_deleteall_confirm_no, this.confirmListener)
					.setOnCancelListener(this.cancelListener).create();
			deleteAllDialog.setCanceledOnTouchOutside(false);
			return deleteAllDialog;
		}
		return null;
	}

	@Override
	public final void onCreateContextMenu(ContextMenu contextMenu, View view,
			ContextMenu.ContextMenuInfo menuInfo)
	{
		this.fragment.getActivity().getMenuInflater().inflate(R.menu.kms_menu_quarantine, contextMenu);
	}

	@Override
	public final boolean onMenuItemSelected(MenuItem item)
	{
		AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		return handleMenuItem(item, adapterMenuInfo.position);
	}

	/**
	 * Claims actionBusy, then turns position into a buffer index with position - offset. For
	 * example, position 42 with offset 30 gives items5[12]. Rejected positions free actionBusy
	 * again.
	 */
	private boolean handleMenuItem(MenuItem item, int position)
	{
		int i = 0;
		boolean handled = false;
		if (this.quarantine == null) return false;
		if (!this.actionBusy.compareAndSet(false, true)) return false;
		int first = offset;
		int index = position - first;
		try
		{
			switch (item.getItemId())
			{
			case R.id.itemRestore:
			{
				synchronized (this.itemsLock)
				{
					if (this.items5 == null || position == -1 || index < 0 || this.items5.size() <= index)
					{
						this.actionBusy.getAndSet(false);
						return false;
					}
					ScanRequest request = (ScanRequest) this.items5.get(index);
					if (request.packageName == null) return false;
					if (request.name == null) return false;
					// A restore needs no confirmation, so its mode and action are stored here and
					// the progress task is started after the switch.
					setMode(2);
					QuarantineFragmentPendingAction action = new QuarantineFragmentPendingAction(this);
					action.path = request.packageName;
					action.name = request.name;
					action.position = index;
					setPendingAction(action);
					i = 1;
				}
				break;
			}
			case R.id.itemDelete:
				ScanRequest scanRequest = null;
				synchronized (this.itemsLock)
				{
					if (this.items5 != null && position != -1 && index >= 0 && this.items5.size() > index)
					{
						scanRequest = (ScanRequest) this.items5.get(index);
					}
				}
				if (position == -1 || scanRequest == null || scanRequest.packageName == null
						|| scanRequest.name == null)
				{
					this.actionBusy.getAndSet(false);
					return false;
				}
				setMode(3);
				QuarantineFragmentPendingAction action = new QuarantineFragmentPendingAction(this);
				action.path = scanRequest.packageName;
				action.name = scanRequest.name;
				action.position = index;
				setPendingAction(action);
				// deleting is set before the dialog opens, so the pressed row stays disabled until
				// ConfirmListener or CancelListener clears it.
				this.deleting = true;
				showDialog(1);
				break;
			case R.id.itemDeleteAll:
			{
				int count;
				synchronized (this.itemsLock)
				{
					count = this.items5 != null ? this.items5.size() : 0;
				}
				// Delete-all needs at least one buffered record.
				if (count <= 0)
				{
					this.actionBusy.getAndSet(false);
					return false;
				}
				setMode(4);
				this.deleting = true;
				showDialog(2);
				break;
			}
			default:
			{
				this.actionBusy.getAndSet(false);
				return false;
			}
			}
			handled = true;
		}
		catch (IndexOutOfBoundsException e)
		{
			e.printStackTrace();
		}
		// only a restore starts the progress task right away, deletions wait for the confirmation dialog
		if (i != 0) this.progressDialog.start();
		return handled;
	}

	private void setMode(int newMode)
	{
		synchronized (this.modeLock)
		{
			this.mode = newMode;
		}
	}

	final int getMode()
	{
		synchronized (this.modeLock)
		{
			return this.mode;
		}
	}

	/**
	 * busy stays set until onComplete, so an overlapping call returns -1. Every other case
	 * returns 100, including a missing quarantine or b() returning false.
	 */
	@Override
	public final int execute()
	{
		if (!this.busy.compareAndSet(false, true)) return -1;
		setActionOk(false);
		if ((this.quarantine == null) || (!this.quarantine.isActive())) return 100;
		switch (getMode())
		{
		// Reload: restart at position 0 with a 30-record page and ask the quarantine for records
		// from offset. The records then arrive through accept.
		case 1:
			this.offset = 0;
			this.pageSize = 30;
			clearHistory();
			this.totalCount.set((int) this.quarantine.getSize());
			beginLoading();
			this.pendingNotify = this.pageSize;
			this.quarantine.setLimits(this.observerSlot, this.pageSize, this.offset);
			setActionOk(true);
			break;
		case 2:
			// The record is dropped from the buffer before the restore call, using the index saved
			// when the menu was used. Only a result of 0 counts as success.
			QuarantineFragmentPendingAction action2 = getPendingAction();
			synchronized (this.itemsLock)
			{
				if ((this.items5 != null) && (action2.position >= 0)) if (this.items5.size() > action2.position)
				{
					this.items5.remove(action2.position);
				}
			}
			int restoreResult = this.quarantine.restoreFile(action2.path, null);
			setActionOk(restoreResult == 0);
			break;
		case 3:
			QuarantineFragmentPendingAction action3 = getPendingAction();
			int deleteResult = this.quarantine.deleteFile(action3.path);
			// Both 0 and -19 count as success. ConfirmListener has already removed the record from
			// the buffer.
			if ((deleteResult == 0) || (deleteResult == -19)) setActionOk(true);
			else setActionOk(false);
			break;
		case 4:
			this.quarantine.clear();
			setActionOk(true);
		}
		// On failure the buffer and history are dropped and a fresh first page is requested, the
		// same as a reload. After a successful reload actionOk is true, so this block is skipped.
		this.totalCount.set((int) this.quarantine.getSize());
		if (!isActionOk())
		{
			clearItems();
			this.offset = 0;
			clearHistory();
			this.pageSize = 30;
			beginLoading();
			this.pendingNotify = this.pageSize;
			this.quarantine.setLimits(this.observerSlot, this.pageSize, this.offset);
		}
		return 100;
	}

	@Override
	public final void onCancelled()
	{
	}

	@Override
	public final void onComplete()
	{
		// Results are shown on the UI thread; busy is released after posting so the next
		// execute can run.
		this.fragment.getActivity().runOnUiThread(new OperationResultUpdater(this));
		this.busy.getAndSet(false);
	}

	private boolean isLoading()
	{
		return this.loading.get();
	}

	/**
	 * beginLoading and endLoading return the previous value. accept passes the current value back
	 * to its caller.
	 */
	final boolean endLoading()
	{
		return this.loading.getAndSet(false);
	}

	final boolean beginLoading()
	{
		return this.loading.getAndSet(true);
	}

	/**
	 * Records that arrive while the list is hidden, or that lack any checked field, are rejected
	 * with false.
	 */
	@Override
	public final boolean accept(ScanRequest scanRequest)
	{
		if (!this.visible.get()) return false;
		if (scanRequest == null) return false;
		if (scanRequest.name == null) return false;
		if (scanRequest.path == null) return false;
		if (scanRequest.signature == null) return false;
		if (scanRequest.packageName == null) return false;
		new Thread(new CountRefresher(this)).start();
		int i = 0;
		synchronized (this.itemsLock)
		{
			i = this.items5.size();
		}
		// When more records exist than one page, at most pageSize + 3 are kept. For example, with
		// pageSize 30 the 34th record is not stored.
		if ((i >= this.pageSize + 3) && (this.totalCount.get() > this.pageSize)) return isLoading();
		// type holds seconds since the epoch and is shown in the default time zone. Calendar.MONTH
		// counts from 0, hence the + 1.
		long l = scanRequest.type;
		GregorianCalendar gregorianCalendar = new GregorianCalendar();
		gregorianCalendar.setTimeInMillis(l * 1000L);
		scanRequest.description = String.format(this.dateFormat, gregorianCalendar.get(Calendar.DAY_OF_MONTH),
				gregorianCalendar.get(Calendar.MONTH) + 1, gregorianCalendar.get(Calendar.YEAR), gregorianCalendar.get(Calendar.HOUR_OF_DAY),
				gregorianCalendar.get(Calendar.MINUTE));
		int j;
		synchronized (this.itemsLock)
		{
			this.items5.add(scanRequest);
			j = this.items5.size();
		}
		if ((this.notifyAtSize > 0) && (this.notifyAtSize == j))
		{
			this.fragment.getActivity().runOnUiThread(new AdapterRefreshOnFill(this));
			this.notifyAtSize = -1;
		}
		// After a reload pendingNotify is 30, so the 30th record posts a refresh and resets it to
		// 0. From then on, each record that leaves the buffer below pageSize posts one.
		if ((this.listReady.get()) && ((j == this.pendingNotify) || ((this.pendingNotify == 0) && (j < this.pageSize))))
		{
			this.pendingNotify = 0;
			if (this.visible.get()) this.fragment.getActivity().runOnUiThread(new AdapterRefreshOnDrain(this));
		}
		return isLoading();
	}

	private void clearHistory()
	{
		synchronized (this.historyLock)
		{
			this.pageHistory.clear();
		}
	}

	/**
	 * Sorts the history in place and returns the smallest position, or 0 when it is empty. Because
	 * of the sort, the next removeFirst in addHistory drops the smallest position rather than the
	 * oldest.
	 */
	final int getMinHistory()
	{
		int i = 0;
		synchronized (this.historyLock)
		{
			if (this.pageHistory.size() > 0)
			{
				Collections.sort(this.pageHistory);
				i = ((Integer) this.pageHistory.getFirst()).intValue();
			}
		}
		return i;
	}

	/**
	 * Keeps at most pageSize - 3 entries, for example 27 for pageSize 30. With pageSize 0 the
	 * limit is -3, so each add is removed at once and the list stays empty.
	 */
	final void addHistory(int position)
	{
		synchronized (this.historyLock)
		{
			this.pageHistory.add(Integer.valueOf(position));
			if (this.pageHistory.size() > this.pageSize - 3)
			{
				this.pageHistory.removeFirst();
			}
		}
	}

	/**
	 * Holders missing any text view are left untouched. For example, position 35 with offset 30
	 * uses items5[5]. Positions outside the buffer show loadingText in all four fields.
	 */
	final void bindHolder(QuarantineFragmentViewHolder holder)
	{
		if (holder == null) return;
		if (holder.mainText == null) return;
		if (holder.subTitle == null) return;
		if (holder.statusText == null) return;
		if (holder.detailText == null) return;
		int i = holder.position - this.offset;
		synchronized (this.itemsLock)
		{
			if ((i >= 0) && (this.items5.size() > i))
			{
				ScanRequest scanRequest = (ScanRequest) this.items5.get(i);
				holder.mainText.setText(scanRequest.description);
				holder.subTitle.setText(scanRequest.name);
				holder.statusText.setText(scanRequest.path);
				if (this.virusFormat != null)
				{
					String virusText = String.format(this.virusFormat, scanRequest.signature);
					if (virusText != null) holder.detailText.setText(virusText);
				}
			} else
			{
				holder.mainText.setText(this.loadingText);
				holder.subTitle.setText(this.loadingText);
				holder.statusText.setText(this.loadingText);
				holder.detailText.setText(this.loadingText);
			}
		}
	}

	private void setPendingAction(QuarantineFragmentPendingAction pendingAction)
	{
		synchronized (this.modeLock)
		{
			this.pendingAction = pendingAction;
		}
	}

	final QuarantineFragmentPendingAction getPendingAction()
	{
		synchronized (this.modeLock)
		{
			return this.pendingAction;
		}
	}

	private void setActionOk(boolean ok)
	{
		synchronized (this.modeLock)
		{
			this.actionOk = ok;
		}
	}

	final boolean isActionOk()
	{
		synchronized (this.modeLock)
		{
			return this.actionOk;
		}
	}

	final void clearItems()
	{
		synchronized (this.itemsLock)
		{
			this.items5.clear();
		}
	}

	/**
	 * With no records the list wraps its content (-2) and the empty text is shown (0 is VISIBLE).
	 * Otherwise, unless keepLayout is set, the empty text is hidden (8 is GONE) and the list fills
	 * its parent (-1).
	 */
	void updateEmptyState(boolean keepLayout)
	{
		if (this.totalCount.get() == 0)
		{
			ViewGroup.LayoutParams emptyLayoutParams = this.listView3.getLayoutParams();
			emptyLayoutParams.height = -2;
			this.listView3.setLayoutParams(emptyLayoutParams);
			this.emptyView.setVisibility(0);
			return;
		}
		if (!keepLayout)
		{
			this.emptyView.setVisibility(8);
			ViewGroup.LayoutParams listLayoutParams = this.listView3.getLayoutParams();
			listLayoutParams.height = -1;
			this.listView3.setLayoutParams(listLayoutParams);
		}
	}

	@Override
	protected final void onItemAction2(int position)
	{
	}

	/**
	 * Re-enables any pressed row as a side effect and always reports false.
	 */
	@Override
	public final boolean isEnabled()
	{
		releasePressedItem();
		return false;
	}

	@Override
	public final void onVisibilityChanged(boolean shown)
	{
		if (shown)
		{
			// The first call only clears firstShow; later shows redraw the rows.
			if (!this.firstShow) this.adapter4.notifyDataSetChanged();
		}
		this.firstShow = false;
		super.onVisibilityChanged(shown);
	}
}
