/*
 * Receives a file shared or opened from another app and uploads it into a folder of a chosen
 * project. The steps run in order through one list view: accounts load first. onAccountSelected
 * then loads that account's private free-tier projects. onProjectSelected adds a FileTreeFragment
 * and starts a folder load. onItemSelected records the current folder. uploadToFolder copies the
 * shared content into a cache file and runs an UploadTask into that folder. Back walks up the
 * current folder's parents and finishes at the root. Signed-out users are sent to SignInActivity
 * instead.
 */
package com.briverel.activities;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.briverel.R;
import com.briverel.api.AccountService;
import com.briverel.api.SessionStore;
import com.briverel.files.IoUtils;
import com.briverel.infrastructure.cache.FileCache;
import com.briverel.infrastructure.cache.FileDownloader;
import com.briverel.models.Account;
import com.briverel.models.Folder;
import com.briverel.models.PlanTier;
import com.briverel.models.Project;
import com.briverel.models.ProjectFilter;
import com.briverel.models.UploadFile;
import com.briverel.models.Visibility;
import com.briverel.tasks.AccountListLoadTask;
import com.briverel.tasks.FolderLoadTask;
import com.briverel.tasks.ProjectListLoadTask;
import com.briverel.tasks.UploadTask;
import com.briverel.views.FileBrowserListener;
import com.briverel.views.NeverEndingListView;
import com.briverel.views.callbacks2.AccountListHandler;
import com.briverel.views.callbacks2.ProjectListHandler;
import com.briverel.views.callbacks2.UploadResultHandler;
import com.briverel.views.fragments.CreateProjectDialogFragment;
import com.briverel.views.fragments.FileTreeFragment;
import com.briverel.views.listeners.AccountItemClickListener;
import com.briverel.views.listeners.ProjectListScrollListener;
import com.briverel.views.listeners.ProjectOpenClickListener;
import com.briverel.views.util.UiUtils;

import java.io.File;
import java.io.IOException;

@SuppressLint("NewApi")
public class OpenFileActivity extends BaseActivity implements FileBrowserListener
{
	private final static String TAG = OpenFileActivity.class.getSimpleName();

	/**
	 * Taken from the intent data or the EXTRA_STREAM extra; a media URI is replaced by one parsed
	 * from its real path.
	 */
	private Uri fileUri;
	private Account account;
	private Project project;
	
	private NeverEndingListView fileList;
	private ProgressBar progressBar;
	private View topBar;
	private TextView topBarText;
	private ImageButton addProjectButton;
	FileTreeFragment fileTreeFragment;
	/**
	 * Null until onItemSelected runs; while null, uploads carry no folder id and back finishes the
	 * activity.
	 */
	private Folder currentFolder;

	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_file_layout);
                
        if (SessionStore.isLoggedIn(this))
        {
        	// bindViews must run first, since loadAccounts writes to topBarText, addProjectButton
        	// and fileList.
        	this.bindViews();
        	this.readIntentUri();
        	this.loadAccounts();
        }
        else
        {
        	Intent signInIntent = new Intent(this.getApplicationContext(), SignInActivity.class);
        	// Only the sign-in screen is started; this activity is not finished here.
        	signInIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	this.startActivity(signInIntent);
        }
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{	
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed()
	{
		// Back never reaches the default handling; navigateUp either moves up a folder or
		// finishes.
		navigateUp();
	}

	public void hideProgress()
	{
		this.progressBar.setVisibility(View.GONE);
	}
	
	public void showProgress()
	{
		this.progressBar.setVisibility(View.VISIBLE);
	}
	
	public NeverEndingListView getFileList()
	{
		return this.fileList;
	}
	
	public Project getProject()
	{
		return this.project;
	}
	
    private void bindViews()
    {
        this.fileList = (NeverEndingListView)findViewById(android.R.id.list);
        this.fileList.setOnItemClickListener(new AccountItemClickListener(this));
        this.progressBar = (ProgressBar)findViewById(R.id.open_file_progress);
        this.topBar = findViewById(R.id.open_file_top_bar);
        this.topBarText = (TextView)this.topBar.findViewById(R.id.open_file_top_bar_text);
        this.addProjectButton = (ImageButton)findViewById(R.id.open_file_add_project);

        // Above API level 10 the window is shrunk by 110 px in each dimension, so a 720 x 1280
        // display gives a 610 x 1170 window.
        if (Build.VERSION_CODES.GINGERBREAD_MR1 < Build.VERSION.SDK_INT)
        {
            Display display = this.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x - 110;
            int height = size.y - 110;

            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            params.height = height;
            params.width = width;
            this.getWindow().setAttributes(params);
        }
    }
    
    private void readIntentUri()
    {
    	try
    	{
    		Intent intent = this.getIntent();
        	fileUri = intent.getData();
        	
        	// Intent data takes precedence; EXTRA_STREAM is read only when the data is null.
        	if (fileUri == null)
        		fileUri = (Uri)intent.getExtras().get(Intent.EXTRA_STREAM);
        			
            if (IoUtils.isMediaUri(fileUri.toString()))
            {
                fileUri = Uri.parse(IoUtils.getRealPathFromUri(this, fileUri));
            }
    	}
    	catch (Exception ex)
    	{
    		Log.e(TAG, "Failed opening file.");
    		ex.printStackTrace();
    	}
    }
    
    /**
     * Reads DISPLAY_NAME from the first row of a query with no projection. It returns null when
     * the cursor is null or the column is absent.
     */
    public static String queryDisplayName(ContentResolver contentResolver, Uri fileUri)
    {
        Cursor cursor = contentResolver.query(fileUri, null, null, null, null);
        String fileName = null;

        if (null != cursor)
        {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);

            if (0 <= columnIndex) fileName = cursor.getString(columnIndex);
            cursor.close();
        }

        return fileName;
    }

    public void loadAccounts()
    {
    	this.topBarText.setText(this.getString(R.string.choose_account));
    	this.addProjectButton.setVisibility(View.GONE);

    	// AccountListHandler fills fileList; taps there go to the AccountItemClickListener set in
    	// bindViews.
    	AccountListLoadTask loader = new AccountListLoadTask(this, new AccountListHandler(this, this.fileList));
    	loader.start(new Void[0]);
    }
    
    public void onAccountSelected(Account account)
    {
    	// Clears the account list before projects load into the same view.
    	this.fileList.setAdapter(null);
    	this.account = account;
    	
    	this.showProgress();
    	
    	Boolean canCreate = AccountService.canCreateProject(this, this.account);
    	this.addProjectButton.setVisibility(canCreate? View.VISIBLE : View.GONE);
    	
    	this.topBarText.setText(this.getString(R.string.choose_project));
    	
    	ProjectFilter filter = new ProjectFilter();
    	filter.setVisibility(Visibility.PRIVATE);
    	
    	// With no account, the filter carries no account id.
    	if (account != null)
        	filter.setAccountId(account.getAccountId());
    	
    	filter.setType(PlanTier.FREE);
    	
    	ProjectListLoadTask loader = new ProjectListLoadTask(this, new ProjectListHandler(this, this.fileList));
    	loader.start(new ProjectFilter[]{filter});
    	
    	this.fileList.setLoading(true); 
        this.fileList.setOnScrollListener(new ProjectListScrollListener(filter));
        // Replaces the account click listener, so taps now open projects.
        this.fileList.setOnItemClickListener(new ProjectOpenClickListener(this));
    }
    
    public void onProjectSelected(Project project)
    {
    	this.project = project;
    
    	this.showProgress();
    	this.topBar.setVisibility(View.GONE);
    	// The top bar and the file tree's action button are hidden once the tree takes over.
    	this.findViewById(R.id.file_tree_toolbar_action_button).setVisibility(View.GONE);
    
    	FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    	fileTreeFragment = new FileTreeFragment(true);    	
        transaction.add(R.id.workbench_file_tree, fileTreeFragment, "FileTreeFragment");  
        transaction.commit();
        
        FolderLoadTask loader = new FolderLoadTask(this, new OpenFileCallback(this, this));
        // The folder load gets the project id and a null second element, and OpenFileCallback
        // handles the result.
        loader.start(new Integer[]{project.getId(), null});
    }
    
    public void uploadToFolder(View view)
    {
    	UiUtils.showProgress(this, this.getString(R.string.uploading));
    	
    	FileTreeFragment fileTree = (FileTreeFragment)getSupportFragmentManager().findFragmentById(R.id.workbench_file_tree);
    	UploadFile uploadFile = new UploadFile(this.fileUri);
    	uploadFile.setProjectId(this.project.getId());
    	
    	// Without a display name, the upload keeps the UploadFile built from the URI, with no
    	// name, content type or cached copy.
    	String fileName = OpenFileActivity.queryDisplayName(getContentResolver(), fileUri);
    	
    	if (fileName != null)
    	{
    		uploadFile.setFileName(fileName);
    		uploadFile.setContentType(fileName);
    		
    		// Copy the shared content into a local cache file that is then uploaded.
    		try
    		{
				// The cache file is keyed by the UploadFile's current path. If copying throws
				// IOException, the UploadFile keeps its original file.
				File cachedFile = FileCache.getDownloadedFile(this, uploadFile.getFile().getPath());	
				FileDownloader.copyStreamToFile(cachedFile, getContentResolver().openInputStream(fileUri));
				uploadFile.setFile(cachedFile);
    		}
    		catch (IOException e)
    		{
    			e.printStackTrace();
    		}
    	}
    	
    	if (this.currentFolder != null)
    		uploadFile.setFolderId(this.currentFolder.getId());

    	UploadTask loader = new UploadTask(this, new UploadResultHandler(this, fileTree));
        // Unlike the other tasks here, this one is run with execute rather than start.
        loader.execute(new UploadFile[]{uploadFile});
    }
    
    public void createProjectButton(View view)
    {
    	CreateProjectDialogFragment fragment;
    	// The dialog is built for the account chosen in onAccountSelected.
    	fragment = CreateProjectDialogFragment.newInstance(this.account);
    	fragment.show(this.getSupportFragmentManager(), CreateProjectDialogFragment.TAG);
    }
    
    @Override
    public void onItemSelected(Folder folder)
    {
    	this.currentFolder = folder;
    }
    
    @Override
    public void upFolderButton(View view)
    {
    	FileTreeFragment.updateToolbarBack(this, this.currentFolder);
    }
    
    public void navigateUp()
    {
    	// Finishes when there is no current folder, the folder has no parent, or it is the
    	// project's root folder (compared by identity).
    	if (this.currentFolder == null || this.currentFolder.getParent() == null || this.currentFolder == this.project.getRootFolder())
        {
        	finish();
        }
    	else
        {
            this.currentFolder = this.currentFolder.getParent();
            // Moving up also pops one fragment back-stack entry to match.
            getSupportFragmentManager().popBackStack();
        	 
        	Button backButton = (Button)this.findViewById(R.id.file_tree_toolbar_back);
        	
        	if (backButton != null)
        	{
        		backButton.setText(this.currentFolder.getName());
        		
        		// At a top-level folder, the back button loses its compound drawables.
        		if (this.currentFolder.getParent() == null)
        		{
        			backButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        		}
        	}
        }
    	
    }
}
