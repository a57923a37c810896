/*
 * Shows the quarantine's entries in a paged list and runs restore, delete and delete all on them.
 * Entries arrive one at a time through accept and are kept in items2 under itemsLock, while
 * itemCount tracks the quarantine's total for the adapter. A context-menu choice records a
 * PendingAction and a state, and deletes first pass through a confirmation dialog. Then
 * progressTask is started, execute does the work for the current state, and onComplete posts
 * ActionResultRunnable to the UI thread. activate and deactivate attach and detach the request
 * handler as the screen resumes and pauses.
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

import com.dorrarex.kts.R;
import com.norsavia.antivirus.Quarantine;

import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Quarantine list screen. Entries are loaded in pages. state2 selects what execute does:
 * 1 loads, 2 restores, 3 deletes and 4 deletes all.
 */
public final class QuarantineSettings extends SettingsListFragment implements View.OnCreateContextMenuListener, ScanDecider, PageCallbacks {
   private ScrollListener scrollListener;
   /**
    * Set to 0 in createLayout; accept compares it with the loaded count and sets it to -1 after
    * posting a redraw.
    */
   volatile int scrollTarget;
   /**
    * Created in activate when nothing is loaded yet, and started again by the menu and confirm
    * listeners after they set a state.
    */
   ProgressTask progressTask;
   private View contentView;
   private PendingAction pendingAction;
   QuarantineAdapter adapter2 = null;
   /**
    * Fetched from AntivirusController in createLayout; execute does no work while it is null or
    * inactive.
    */
   Quarantine quarantine = null;
   /**
    * Loaded ScanRequest entries, guarded by itemsLock; element 0 belongs to adapter position
    * firstIndex.
    */
   Vector items2 = new Vector();
   /**
    * Total number of entries in the quarantine, taken from getSize and used as the adapter count.
    */
   AtomicInteger itemCount = new AtomicInteger(0);
   private String catchDateFormat = null;
   private String virusNameFormat = null;
   /**
    * Keeps a second execute from starting while one is running; onComplete clears it.
    */
   private AtomicBoolean busy = new AtomicBoolean();
   /**
    * Set while a menu action is in progress; ActionResultRunnable or a declined confirmation
    * clears it.
    */
   AtomicBoolean actionBusy = new AtomicBoolean();
   /**
    * Becomes true at the end of createLayout; until then accept stores entries without redrawing
    * the list.
    */
   private AtomicBoolean initialized = new AtomicBoolean();
   private int state2 = 1;
   private boolean actionFinished = false;
   private Object stateLock = new Object();
   Object itemsLock = new Object();
   ListView listView2 = null;
   private TextView emptyView = null;
   private QuarantineConfirmListener confirmListener = new QuarantineConfirmListener(this);
   private QuarantineCancelListener cancelListener = new QuarantineCancelListener(this);
   /**
    * Lets onVisibilityChanged skip the redraw on its first call.
    */
   private boolean firstResume = true;
   /**
    * True between activate and deactivate; accept ignores entries while it is false.
    */
   AtomicBoolean attached = new AtomicBoolean();
   /**
    * itemLocked and lockedPosition track the one row disabled by lockItem; deleting is true while
    * a delete confirmation is open.
    */
   private boolean itemLocked = false;
   boolean deleting = false;
   private int lockedPosition = 0;
   /**
    * firstIndex is the adapter position of the first loaded entry, and pageSize the number of
    * entries per page.
    */
   int firstIndex = 0;
   int pageSize = 0;
   private String loadingText = null;
   /**
    * Recent positions from getView, bounded by recordPosition and guarded by positionsLock.
    */
   private LinkedList recentPositions = new LinkedList();
   private Object positionsLock = new Object();
   /**
    * Loaded count at which accept next redraws the list; reset to 0 after that redraw.
    */
   int pendingTotal = 0;
   /**
    * Current DelayedRefreshThread; set and cleared only under loaderLock.
    */
   DelayedRefreshThread loader = null;
   Object loaderLock = new Object();
   /**
    * Set when a page is requested; cleared on deactivate and when the loader is stopped.
    */
   private AtomicBoolean pendingRefresh = new AtomicBoolean();
   ScanRequestHandler requestHandler;

   public QuarantineSettings(LayoutInflater inflater, Fragment fragment) {
      super(inflater, fragment);
      this.loadingText = this.context.getString(R.string.str_av_additional_quarantine_loading);
      this.requestHandler = new ScanRequestHandler();
   }

   @Override
   protected final View createLayout() {
      this.scrollTarget = 0;
      this.quarantine = AntivirusController.getQuarantine();
      this.catchDateFormat = this.context.getString(R.string.str_av_additional_quarantine_catch_date_fmt);
      this.virusNameFormat = this.context.getString(R.string.str_av_additional_quarantine_vir_fmt);
      // The list, its empty-state text and the header are built before the adapter is attached.
      this.contentView = this.inflater.inflate(R.layout.kts_settings_detail_description, null);
      this.listView2 = (ListView)this.contentView.findViewById(R.id.settingsDetailListView);
      this.emptyView = (TextView)this.contentView.findViewById(R.id.textNoFiles);
      View header = (new HeaderItem(this.context.getString(R.string.settings_detail_avquarantine_title), this.context.getString(R.string.settings_detail_avquarantine_subtitle), null, false)).createView(this.inflater, null, null, null);
      // The header is added before setAdapter because older ListView versions require that order.
      this.listView2.addHeaderView(header);
      this.adapter2 = new QuarantineAdapter(this);
      this.listView2.setAdapter(this.adapter2);
      this.scrollListener = new ScrollListener(this);
      this.listView2.setOnScrollListener(this.scrollListener);
      // Set last, so accept never posts a redraw before the adapter exists.
      this.initialized.getAndSet(true);
      this.fragment.registerForContextMenu(this.listView2);
      return this.contentView;
   }

   @Override
   public final Dialog createDialog(int id) {
      Dialog dialog = null;
      switch(id) {
      case 1:
         PendingAction action = this.getPendingAction();
         // The message names the pending action's virusName.
         String message = String.format(this.context.getString(R.string.str_av_additional_quarantine_delete_confirm), new Object[]{action.virusName});
         AlertDialog deleteDialog = (new AlertDialog.Builder(this.context)).setTitle(R.string.str_av_additional_quarantine_delete_confirm_title).setMessage(message).setPositiveButton(R.string.str_av_additional_quarantine_delete_confirm_yes, this.confirmListener).setNegativeButton(R.string.str_av_additional_quarantine_delete_confirm_no, this.confirmListener).setOnCancelListener(this.cancelListener).create();
         dialog = deleteDialog;
         // Touching outside does not dismiss the dialog; a back-key cancel goes to cancelListener,
         // which still releases the row.
         deleteDialog.setCanceledOnTouchOutside(false);
         break;
      case 2:
         AlertDialog deleteAllDialog = (new AlertDialog.Builder(this.context)).setTitle(R.string.str_av_additional_quarantine_deleteall_confirm_title).setMessage(R.string.str_av_additional_quarantine_deleteall_confirm).setPositiveButton(R.string.str_av_additional_quarantine_deleteall_confirm_yes, this.confirmListener).setNegativeButton(R.string.str_av_additional_quarantine_deleteall_confirm_no, this.confirmListener).setOnCancelListener(this.cancelListener).create();
         dialog = deleteAllDialog;
         deleteAllDialog.setCanceledOnTouchOutside(false);
      }

      // Unknown ids give null.
      return dialog;
   }

   @Override
   public final int getHelpId() {
      return R.raw.avquarantine;
   }

   @Override
   protected final void onItemAction2(int id) {
   }

   @Override
   public final int getLayoutId() {
      return 5;
   }

   /**
    * state2, pendingAction and actionFinished are only read or written under stateLock, because
    * execute and the UI listeners use them from different threads.
    */
   private void setState(int state) {
      synchronized(this.stateLock) {
         this.state2 = state;
      }
   }

   final int getState() {
      synchronized(this.stateLock) {
         return this.state2;
      }
   }

   private void setPendingAction(PendingAction action) {
      synchronized(this.stateLock) {
         this.pendingAction = action;
      }
   }

   final PendingAction getPendingAction() {
      synchronized(this.stateLock) {
         return this.pendingAction;
      }
   }

   private void setActionFinished(boolean finished) {
      synchronized(this.stateLock) {
         this.actionFinished = finished;
      }
   }

   final boolean isActionFinished() {
      synchronized(this.stateLock) {
         return this.actionFinished;
      }
   }

   final void clearItems() {
      synchronized(this.itemsLock) {
         this.items2.clear();
      }
   }

   /**
    * Sorts the shared list in place and returns its smallest position, or 0 when nothing was
    * recorded.
    */
   final int getMinRecentPosition() {
      int minPosition = 0;
      synchronized(this.positionsLock) {
         if(this.recentPositions.size() > 0) {
            Collections.sort(this.recentPositions);
            minPosition = ((Integer)this.recentPositions.getFirst()).intValue();
         }

         return minPosition;
      }
   }

   /**
    * Keeps at most pageSize - 3 positions by dropping the head. With pageSize 30 the 28th add
    * removes one, so 27 remain. While pageSize is 0 the limit is negative, so each added position
    * is removed at once.
    */
   final void recordPosition(int position) {
      synchronized(this.positionsLock) {
         this.recentPositions.add(Integer.valueOf(position));
         if(this.recentPositions.size() > this.pageSize - 3) {
            this.recentPositions.removeFirst();
         }

      }
   }

   private void clearRecentPositions() {
      synchronized(this.positionsLock) {
         this.recentPositions.clear();
      }
   }

   /**
    * Drops the loaded entries and, if the total still reaches firstIndex, starts the loader with
    * one page plus 6 (36 while pageSize is 0). A new thread runs the starter so waiting for
    * loaderLock does not block the caller.
    */
   void loadItems2(boolean forceReload) {
      this.clearItems();
      if(this.itemCount.get() >= this.firstIndex) {
         int size = this.pageSize == 0?30:this.pageSize;
         int count = size + 6;
         Thread thread = new Thread(new ListLoaderStarter(this, count, forceReload));
         thread.start();
      }

   }

   /**
    * The stop runs on its own thread because LoaderStopper joins the loader.
    */
   final void stopLoader() {
      Thread thread = new Thread(new LoaderStopper(this));
      thread.start();
   }

   /**
    * Disables the visible child at this index so it cannot be tapped again, and remembers it for
    * unlockItem. Fails when a row is already locked, the index is negative or no child exists
    * there.
    */
   final boolean lockItem(int position) {
      boolean locked = false;
      if(!this.itemLocked && position >= 0 && position <= this.listView2.getChildCount()) {
         View child = this.listView2.getChildAt(position);
         if(child != null) {
            this.itemLocked = true;
            this.lockedPosition = position;
            child.setEnabled(false);
            child.setClickable(false);
            child.setLongClickable(false);
            locked = true;
         }
      }

      return locked;
   }

   /**
    * Re-enables the remembered row unless a delete confirmation is pending. If no child is at that
    * index any more, only the lock flag is cleared.
    */
   final void unlockItem() {
      if(this.itemLocked && !this.deleting) {
         View child = this.listView2.getChildAt(this.lockedPosition);
         if(child != null) {
            this.lockedPosition = 0;
            child.setEnabled(true);
            child.setClickable(true);
            child.setLongClickable(true);
         }

         this.itemLocked = false;
      }

   }

   @Override
   protected final void finalize() throws Throwable {
      super.finalize();
   }

   /**
    * Returns -1 while a previous run is still active, and 100 otherwise. busy is cleared only in
    * onComplete.
    */
   @Override
   public final int execute() {
      int result = 100;
      if(!this.busy.compareAndSet(false, true)) {
         result = -1;
      } else {
         this.setActionFinished(false);
         // With no quarantine, or an inactive one, nothing runs but the result is still 100.
         if(this.quarantine != null && this.quarantine.isActive()) {
            switch(this.getState()) {
            case 1:
               // load the first page of the list
               this.firstIndex = 0;
               this.pageSize = 30;
               this.clearRecentPositions();
               // The total is set before entries arrive, so the adapter sizes the list at once.
               this.itemCount.set((int)this.quarantine.getSize());
               this.markPendingRefresh();
               // With pendingTotal at a full page, accept redraws when the 30th entry arrives.
               this.pendingTotal = this.pageSize;
               this.quarantine.setLimits(this.requestHandler, this.pageSize, this.firstIndex);
               this.setActionFinished(true);
               break;
            case 2:
               // restore
               PendingAction restoreAction = this.getPendingAction();
               synchronized(this.itemsLock) {
                  // The entry leaves the loaded list before the restore, when its index is still
                  // in range.
                  if(this.items2 != null && restoreAction.position >= 0 && this.items2.size() > restoreAction.position) {
                     this.items2.remove(restoreAction.position);
                  }
               }

               int restoreResult = this.quarantine.restoreFile(restoreAction.filePath, null);
               // Any nonzero result counts as a failed restore.
               this.setActionFinished(restoreResult == 0);
               break;
            case 3:
               // delete; -19 is also taken as success
               PendingAction deleteAction = this.getPendingAction();
               int deleteResult = this.quarantine.deleteFile(deleteAction.filePath);
               this.setActionFinished(deleteResult == 0 || deleteResult == -19);
               break;
            case 4:
               // delete all
               this.quarantine.clear();
               this.setActionFinished(true);
            }

            // The count is refreshed after every action, so the adapter count follows the
            // quarantine.
            this.itemCount.set((int)this.quarantine.getSize());
            // After a failed restore or delete, paging resets to the first page of 30 and the
            // loaded list is rebuilt from the quarantine's contents.
            if(!this.isActionFinished()) {
               this.clearItems();
               this.firstIndex = 0;
               this.clearRecentPositions();
               this.pageSize = 30;
               this.markPendingRefresh();
               this.pendingTotal = this.pageSize;
               this.quarantine.setLimits(this.requestHandler, this.pageSize, this.firstIndex);
            }
         }
      }

      return result;
   }

   @Override
   public final void onCancelled() {
   }

   /**
    * Result handling is posted to the UI thread, then busy is cleared so the next execute can run.
    */
   @Override
   public final void onComplete() {
      this.fragment.getActivity().runOnUiThread(new ActionResultRunnable(this));
      this.busy.getAndSet(false);
   }

   private boolean hasPendingRefresh() {
      return this.pendingRefresh.get();
   }

   /**
    * Both helpers return the flag's previous value.
    */
   final boolean consumePendingRefresh() {
      return this.pendingRefresh.getAndSet(false);
   }

   final boolean markPendingRefresh() {
      return this.pendingRefresh.getAndSet(true);
   }

   /**
    * Receives one quarantine entry at a time while attached, and drops incomplete ones. Each
    * complete entry triggers a count refresh, but it is stored only while the loaded list is under
    * a page plus 3, or when the whole quarantine fits in one page.
    */
   @Override
   public final boolean accept(ScanRequest request) {
      boolean result = false;
      if(this.attached.get()) {
         if(request == null || request.name == null || request.path == null || request.signature == null || request.packageName == null) {
            return result;
         }

         (new Thread(new CountUpdater(this))).start();
         int size;
         synchronized(this.itemsLock) {
            size = this.items2.size();
         }

         // With pageSize 30, entries are stored until 33 are loaded; if the quarantine holds 30 or
         // fewer, every entry is stored.
         if(size < this.pageSize + 3 || this.itemCount.get() <= this.pageSize) {
            // request.type is treated as seconds and shown as day, month, year, hour and minute;
            // Calendar.MONTH is zero-based, hence the + 1.
            long seconds = request.type;
            GregorianCalendar calendar = new GregorianCalendar();
            long millis = 1000L * seconds;
            calendar.setTimeInMillis(millis);
            request.description = String.format(this.catchDateFormat, new Object[]{Integer.valueOf(calendar.get(Calendar.DAY_OF_MONTH)), Integer.valueOf(1 + calendar.get(Calendar.MONTH)), Integer.valueOf(calendar.get(Calendar.YEAR)), Integer.valueOf(calendar.get(Calendar.HOUR_OF_DAY)), Integer.valueOf(calendar.get(Calendar.MINUTE))});
            synchronized(this.itemsLock) {
               this.items2.add(request);
               size = this.items2.size();
            }

            // Once the loaded count reaches a positive scrollTarget, the list is redrawn and the
            // target is disarmed with -1.
            if(this.scrollTarget > 0 && this.scrollTarget == size) {
               this.fragment.getActivity().runOnUiThread(new ItemInsertedNotifier(this));
               this.scrollTarget = -1;
            }

            boolean reachedTotal;
            if(this.initialized.get()) {
               if(size != this.pendingTotal) {
                  reachedTotal = false;
               } else {
                  reachedTotal = true;
               }

               boolean refresh;
               // A redraw happens when the count reaches pendingTotal, or when no total is pending
               // and less than a page is loaded. For example, with pendingTotal 30 the 30th entry
               // redraws and resets it to 0, and entries 31 to 33 then do not redraw.
               if(!reachedTotal && (this.pendingTotal != 0 || size >= this.pageSize)) {
                  refresh = false;
               } else {
                  refresh = true;
               }

               if(refresh) {
                  this.pendingTotal = 0;
                  // attached is read again, since it may have changed after the first check.
                  if(this.attached.get()) {
                     this.fragment.getActivity().runOnUiThread(new AdapterRefreshRunnable(this));
                  }
               }
            }
         }

         // Returns the pending-refresh flag, also for entries that were not stored; detached or
         // incomplete calls return false.
         result = this.hasPendingRefresh();
      }

      return result;
   }

   /**
    * Fills a row from items2[position - firstIndex], or with the loading text when that entry is
    * not loaded. For example, with 33 entries loaded and firstIndex 0, position 40 shows the
    * loading text. A holder missing any view is left unchanged.
    */
   final void bindItemView(ViewHolder holder) {
      if(holder != null && holder.titleView != null && holder.summaryView != null && holder.valueView != null && holder.iconView != null) {
         int index = holder.position - this.firstIndex;
         synchronized(this.itemsLock) {
            if(index >= 0 && this.items2.size() > index) {
               ScanRequest request = (ScanRequest)this.items2.get(index);
               holder.titleView.setText(request.description);
               holder.summaryView.setText(request.name);
               holder.valueView.setText(request.path);
               if(this.virusNameFormat != null) {
                  String virusText = String.format(this.virusNameFormat, new Object[]{request.signature});
                  if(virusText != null) {
                     holder.iconView.setText(virusText);
                  }
               }
            } else {
               holder.titleView.setText(this.loadingText);
               holder.summaryView.setText(this.loadingText);
               holder.valueView.setText(this.loadingText);
               holder.iconView.setText(this.loadingText);
            }

         }
      }
   }

   @Override
   public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
      this.fragment.getActivity().getMenuInflater().inflate(R.menu.kms_menu_quarantine, menu);
   }

   /**
    * Starts the restore, delete or delete all chosen for an adapter position. actionBusy admits
    * one action at a time and is cleared again when the chosen index is out of range. Restore
    * starts progressTask at once, while the deletes first show a confirmation dialog.
    */
   private boolean handleMenuAction(MenuItem item, int position) {
      boolean handled = false;
      if(this.quarantine != null && this.actionBusy.compareAndSet(false, true)) {
         boolean startProgress = false;
         try {
            // index within the currently loaded items
            int index = position - this.firstIndex;
            switch(item.getItemId()) {
            case R.id.itemRestore: {
               synchronized(this.itemsLock) {
                  // position -1 means no row. The index must fall within the loaded entries,
                  // because later rows only show loading text.
                  if(this.items2 == null || position == -1 || index < 0 || this.items2.size() <= index) {
                     this.actionBusy.getAndSet(false);
                  } else {
                     ScanRequest request = (ScanRequest)this.items2.get(index);
                     if(request.packageName != null && request.name != null) {
                        this.setState(2);
                        PendingAction action = new PendingAction(this);
                        action.filePath = request.packageName;
                        action.virusName = request.name;
                        // The index, not the position, is stored, because execute removes items2
                        // at that index on restore.
                        action.position = index;
                        this.setPendingAction(action);
                        handled = true;
                        startProgress = true;
                     }
                  }
               }
               break;
            }
            case R.id.itemDelete: {
               ScanRequest request = null;
               synchronized(this.itemsLock) {
                  if(this.items2 != null && position != -1 && index >= 0 && this.items2.size() > index) {
                     request = (ScanRequest)this.items2.get(index);
                  }
               }

               if(position != -1 && request != null && request.packageName != null && request.name != null) {
                  this.setState(3);
                  PendingAction action = new PendingAction(this);
                  action.filePath = request.packageName;
                  action.virusName = request.name;
                  action.position = index;
                  this.setPendingAction(action);
                  this.deleting = true;
                  // deleting is set before the dialog appears, so the row stays locked until a
                  // button or cancel clears it.
                  this.showDialog(1);
                  handled = true;
               } else {
                  this.actionBusy.getAndSet(false);
               }
               break;
            }
            case R.id.itemDeleteAll: {
               int count;
               synchronized(this.itemsLock) {
                  count = this.items2 != null ? this.items2.size() : 0;
               }

               // Delete all is offered only when at least one entry is loaded.
               if(count > 0) {
                  this.setState(4);
                  this.deleting = true;
                  this.showDialog(2);
                  handled = true;
               } else {
                  this.actionBusy.getAndSet(false);
               }
               break;
            }
            default:
               this.actionBusy.getAndSet(false);
            }
         } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
         }

         if(startProgress) {
            this.progressTask.start();
         }
      }

      return handled;
   }

   @Override
   public final boolean onMenuItemSelected(MenuItem item) {
      // The position comes from the list's context-menu info.
      int position = ((AdapterView.AdapterContextMenuInfo)item.getMenuInfo()).position;
      return this.handleMenuAction(item, position);
   }

   @Override
   public final void onDestroy() {
      this.unlockItem();
   }

   /**
    * The first call comes right after the list is built, so the redraw is skipped then.
    */
   @Override
   public final void onVisibilityChanged(boolean visible) {
      if(visible && !this.firstResume) {
         this.adapter2.notifyDataSetChanged();
      }

      this.firstResume = false;
      super.onVisibilityChanged(visible);
   }

   @Override
   public final boolean isEnabled() {
      this.unlockItem();
      return false;
   }

   @Override
   public final void onPause() {
      // Detaching happens before the superclass pauses.
      this.deactivate();
      super.onPause();
   }

   @Override
   public final void onResume() {
      super.onResume();
      // Attaching happens after the superclass resumes.
      this.activate();
   }

   @Override
   public final void trackScreen(boolean hidden) {
      if(!hidden) {
         this.activate();
      }

      super.trackScreen(hidden);
   }

   /**
    * The compareAndSet makes repeated calls do nothing. It clears the pending refresh, points the
    * request handler away from this fragment and reloads the quarantine.
    */
   private void deactivate() {
      if(this.attached.compareAndSet(true, false)) {
         this.consumePendingRefresh();
         this.requestHandler.setHandler(null);
         this.quarantine.reload();
      }

   }

   /**
    * onResume and trackScreen(false) both call this, and the compareAndSet lets only the first one
    * attach. It rescans, sets the load state, and then starts a fresh load when nothing is loaded
    * or redraws the kept entries.
    */
   private void activate() {
      if(this.attached.compareAndSet(false, true)) {
         this.requestHandler.setHandler(this);
         this.quarantine.rescan(this.requestHandler);
         this.setState(1);
         if(this.items2.size() == 0) {
            this.progressTask = new ProgressTask(this.fragment.getActivity(), this, 0, this.context.getString(R.string.str_av_additional_quarantine_progress));
            this.progressTask.start();
         } else {
            this.adapter2.notifyDataSetChanged();
         }
      } else {
         this.updateEmptyView(false);
      }

   }

   /**
    * With no entries, the list wraps its header (-2 is WRAP_CONTENT) and the empty text shows (0
    * is VISIBLE). Otherwise, unless keepList is true, the text is hidden (8 is GONE) and the list
    * fills its parent (-1 is MATCH_PARENT).
    */
   void updateEmptyView(boolean keepList) {
      if(this.itemCount.get() == 0) {
         ViewGroup.LayoutParams params = this.listView2.getLayoutParams();
         params.height = -2;
         this.listView2.setLayoutParams(params);
         this.emptyView.setVisibility(0);
      } else if(!keepList) {
         this.emptyView.setVisibility(8);
         ViewGroup.LayoutParams params = this.listView2.getLayoutParams();
         params.height = -1;
         this.listView2.setLayoutParams(params);
      }

   }
}
