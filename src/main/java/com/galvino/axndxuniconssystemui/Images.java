/*
 * Lets the user browse the icon images extracted for one app, preview one at a time, and save
 * copies of them or register a replacement image. onCreate lists the files under UNIVERSAL
 * ICONS/images into parallel path and name arrays shown in a Gallery. A tap opens the zoom dialog,
 * which stores the chosen icon's name, path and asset entry in activity fields. Its two dialogs,
 * the save code and the picker result all read those fields. Leaving the screen wipes and
 * recreates the working folders and clears the app cache.
 */
package com.galvino.axndxuniconssystemui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

@SuppressLint("NewApi")
public class Images extends Activity{
	/**
	 * Built in onCreate from FilePathStrings and FileNameStrings, so gallery positions match
	 * indexes in those arrays.
	 */
	GridViewAdapter adapter;
	
	Gallery gallery;
	
	/**
	 * Absolute paths of the files in UNIVERSAL ICONS/images, in listFiles order; stays null if
	 * external storage was not mounted.
	 */
	private String[] FilePathStrings;
	private String[] FileNameStrings;
	/**
	 * Supplied by the launching intent and indexed by gallery position like FilePathStrings.
	 * zoomImage and Dialogs compare its entry with the newunz/assets/ prefix.
	 */
	public String[] asset_help;
	
	private File[] listFile;
	
	/**
	 * Kept as a field so the CANCEL handler can reach the dialog created after the listener is
	 * built.
	 */
	AlertDialog alert;
	File file;
	private File fileicon;
	
	/**
	 * save_btn_appname comes from the "app_name" extra and names the per-app folder under Saved
	 * Icons; save_btn_iconname is set per tap in zoomImage.
	 */
	String save_btn_iconname,save_btn_appname;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.save, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if(item.getItemId()== R.id.save_all)
		{
			// Asks before copying, because save_all copies the whole extracted tree, not just the
			// icons shown.
			AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(this);
			dlgAlert.setMessage("Do you want to save all the icons?");
			dlgAlert.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {   
		    public void onClick(DialogInterface dialog, int which) {  
		  		save_all();
	               }
	     	});
			dlgAlert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {   
			    public void onClick(DialogInterface dialog, int which) {
			    	alert.cancel();
		     }
			});
			alert = dlgAlert.create();
			alert.show();
		}
		// Returning the superclass result keeps default handling for items other than save_all.
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Copies the whole newunz tree into Saved Icons/<app name> on a background thread. A
	 * non-cancelable progress dialog blocks the screen until the copy ends.
	 */
	public void save_all()
	{
		final ProgressDialog pd = new ProgressDialog(Images.this, 0);
		pd.setMessage("Saving All Icons...");
		pd.setIndeterminate(true); 
		pd.setCancelable(false);
		pd.show();	
		Thread th1 = new Thread()
		{
			@Override
			public void run()
			{
				// Parents are created first because copyDirectory only makes the last level with
				// mkdir.
				File mydir = new File(Environment.getExternalStorageDirectory() + "/UNIVERSAL ICONS/Saved Icons");
				if (!mydir.exists())
				{
					mydir.mkdirs();
				}
				File mydir1 = new File(Environment.getExternalStorageDirectory() + "/UNIVERSAL ICONS/Saved Icons/"+ save_btn_appname);
				if (!mydir1.exists())
				{
					mydir1.mkdirs();
				}
				File from = new File(Environment.getExternalStorageDirectory() + "/UNIVERSAL ICONS/newunz");
				File to = new File(Environment.getExternalStorageDirectory() + "/UNIVERSAL ICONS/Saved Icons/"+ save_btn_appname);
				try
				{
					// An IOException from any file ends the copy there; files already copied stay
					// in place.
					copyDirectory(from, to);
				}
				catch (IOException e) 
				{
					e.printStackTrace();
				}
				// copyDirectory also copies the .nomedia entry from newunz, so it is removed from
				// the saved copy.
				File empty=new File(Environment.getExternalStorageDirectory() + "/UNIVERSAL ICONS/Saved Icons/"+ save_btn_appname +"/.nomedia"); 
				if(empty.exists())
					empty.delete();
				// Dismissing from the worker thread fires the dismiss listener below, which shows
				// the success toast.
				pd.dismiss();
			}
		}; 
		th1.start();
		pd.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface arg0) 
			{
				Toast.makeText(getBaseContext(), "Saved all icons to Storage, path: " +
						"UNIVERSAL ICONS/Saved Icons/"+ save_btn_appname , Toast.LENGTH_LONG).show();	
			}
		});
	}	
	/**
	 * Walks sourceLocation depth first. Folders are created in the target and files are copied
	 * byte for byte in 1 KB reads. Each target parent must already exist, since only mkdir is
	 * used.
	 */
	public void copyDirectory(File sourceLocation, File targetLocation) throws IOException 
	{
		if (sourceLocation.isDirectory()) 
		{
			if (!targetLocation.exists()) 
			{
				targetLocation.mkdir();
			}
			String[] children = sourceLocation.list();
			for (int i=0; i<children.length; i++)
			{
				copyDirectory(new File(sourceLocation, children[i]), new File(targetLocation, children[i]));
			}
		}
		else 
		{
			try (InputStream in = new FileInputStream(sourceLocation);
					OutputStream out = new FileOutputStream(targetLocation))
			{
				byte[] buf = new byte[1024];
				int len;
				// read returns -1 at end of file, so the loop stops there; the buffer is written
				// only up to len bytes.
				while((len = in.read(buf)) > 0)
				{
					out.write(buf, 0, len);
				}
			}
		}
	}
	/**
	 * Cleans the working folders and cache off the main thread, then finishes the activity; the
	 * progress dialog blocks input meanwhile.
	 */
	@Override
	public void onBackPressed()
	{
		final ProgressDialog pd1 = new ProgressDialog(Images.this, 0);
		pd1.setMessage("Clearing Up Memory And Loading All Apps...");
		pd1.setIndeterminate(true); 
		pd1.setCancelable(false);
		pd1.show();	
		Thread th2 = new Thread()
		{
			@Override
			public void run()
			{
				folders_refresh();
				trimCache(Images.this);
				try
				{
					// Exceptions from dismissing here are swallowed so finish() still runs.
					pd1.dismiss();
				}
				catch(Exception e)
				{}
				Images.this.finish(); 
			}
		}; 
		th2.start();
	}	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// onBackPressed has already run folders_refresh, but destroying the activity another way
		// still cleans the working folders.
		folders_refresh();
	}	
	/**
	 * Deletes the app cache directory and everything in it; any exception is ignored.
	 */
	public static void trimCache(Context context) 
	{
		 try
		 {
			 File dir = context.getCacheDir();
			 if (dir!= null && dir.isDirectory()) 
			 {
				 deleteDir(dir);
			 }
		 }
		 catch(Exception e)
		 {}
	}
	/**
	 * Deletes children depth first and stops at the first child that fails, returning false
	 * without deleting the rest. A plain file falls straight to delete().
	 */
	public static boolean deleteDir(File dir) 
	{
		 if (dir!= null && dir.isDirectory()) 
		 {
			 String[] children = dir.list();
			 for (int i = 0; i < children.length; i++) 
			 {
				 boolean success = deleteDir(new File(dir, children[i]));
				 if (!success) 
				 {
					 return false;
				 }
			 }
		 }
		 return dir.delete();
	}
	/**
	 * Removes images/, newunz/ and new.zip, each in its own try so one failure does not skip the
	 * others, then recreates the base folders.
	 */
	public void folders_refresh()
	{
		try
		{
			File images = new File(Environment.getExternalStorageDirectory() + "/UNIVERSAL ICONS/images/");
			delete(images);//deleting all the files in the folder
		}
		catch (Exception e)
		{}		
		try
		{
			File extract = new File(Environment.getExternalStorageDirectory() + "/UNIVERSAL ICONS/newunz/");
			delete(extract);//deleting all the files in the folder		
		}
		catch (Exception e)
		{}			
		try
		{
			File newzip = new File(Environment.getExternalStorageDirectory() + "/UNIVERSAL ICONS/new.zip"); //zip
			delete(newzip);//deleting zip		
		}
		catch (Exception e)
		{}		

		//creating new folders again
		File mydir = new File(Environment.getExternalStorageDirectory() + "/UNIVERSAL ICONS");
		if (!mydir.exists())
		{
			mydir.mkdirs();
		}
		File mydir1 = new File(Environment.getExternalStorageDirectory() + "/UNIVERSAL ICONS/newunz");
		if (!mydir1.exists())
		{
			mydir1.mkdirs();
		}
		// The .nomedia entries are made with mkdirs, so each is an empty directory. That is why
		// delete() and save_all can remove them with File.delete.
		File mydir01 = new File(Environment.getExternalStorageDirectory() + "/UNIVERSAL ICONS/newunz/.nomedia");
		if (!mydir01.exists())
		{
			mydir01.mkdirs();
		}		
		File mydir3 = new File(Environment.getExternalStorageDirectory() + "/UNIVERSAL ICONS/images");
		if (!mydir3.exists())
		{
			mydir3.mkdirs();
		}	
		File mydir4 = new File(Environment.getExternalStorageDirectory() + "/UNIVERSAL ICONS/images/.nomedia");
		if (!mydir4.exists())
		{
			mydir4.mkdirs();
		}		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridview_main);
	
		ActionBar ab= getActionBar();
		ab.setTitle("CHOOSE AN ICON");
		ab.setBackgroundDrawable(new  ColorDrawable(Color.parseColor("#1f5161")));
		
		trimCache(Images.this);//CLEARING CACHE
		
		// Both "app_name" and "pkg_name" extras are required here; toString() is called on each
		// directly.
		String name= getIntent().getStringExtra("app_name").toString();
		save_btn_appname=name;
		TextView tv=(TextView)findViewById(R.id.textView1);
		tv.setText(Html.fromHtml("<b>"+name+"</b>"));
		tv.append(Html.fromHtml("<small><i><br>Swipe ---></i></small>"));
		save_package=getIntent().getStringExtra("pkg_name").toString();
		
		asset_help =getIntent().getStringArrayExtra("asset_help");
		
		if (!(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))) 
		{
			Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
		} 
		else 
		{
			// Only set when storage is mounted; otherwise file stays null and the listing below is
			// skipped.
			file = new File(Environment.getExternalStorageDirectory() + File.separator + "/UNIVERSAL ICONS/images");
			file.mkdirs(); 
		}
		if (file != null && file.isDirectory()) //in dir
		{
			// Each image found becomes one gallery entry. Its path and name share the same index.
			listFile = file.listFiles(); //array of files
			FilePathStrings  = new String[listFile.length]; //new string of that array size 
			FileNameStrings  = new String[listFile.length]; //same
			for (int i = 0; i < listFile.length; i++) 
			{
				FilePathStrings [i] = listFile[i].getAbsolutePath();
				FileNameStrings [i] = listFile[i].getName();
			}
		}
		gallery = (Gallery) findViewById(R.id.gridview);
		adapter = new GridViewAdapter(Images.this, FilePathStrings, FileNameStrings);
		gallery.setSpacing(8);
		gallery.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		 gallery.setScrollbarFadingEnabled(true);
		gallery.setAdapter(adapter);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() // zoom on clicking the image
		{
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				zoomImage(position);
			}
		});
	}
	Dialogs dialog;
	FinalDialog finalDialog;
	String save_btn_path;
	String save_newpath,save_orig;
	public String save_btn_ifasset;
	String save_package;
	Bitmap bmp;
	
	/**
	 * Fills the shared save_* fields from the tapped position before show(), because
	 * Dialogs.onCreate runs during show() and reads them.
	 */
	private void zoomImage(int position)//dialog for zooming image 
	{
		dialog = new Dialogs(Images.this); 
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.image_zoomdialog);
		
		TextView tv=(TextView)dialog.findViewById(R.id.textView1);
		tv.setText(FileNameStrings[position]);
		save_orig=FileNameStrings[position].toString();
	    save_btn_path= FilePathStrings [position].toString();
		save_btn_iconname=FileNameStrings[position].toString();
		save_btn_ifasset=asset_help[position].toString();
		
		ImageView imageview = (ImageView) (dialog).findViewById(R.id.imageView1);
		try
		{
			// Integer division makes this true from 201 KB; for example a 205,000-byte file gives
			// 200 and is decoded at full size. Larger files go through decodeFile.
			if(((new File( FilePathStrings[position])).length()/1024)>200)
			{
				File f=new File( FilePathStrings[position]);
				bmp =decodeFile(f);
				tv.append("\n(Resized:This image has been shrinked to save memory.)");
			}
			else
			{
				bmp=BitmapFactory.decodeFile( FilePathStrings [position]);
			}
		}
		catch(Exception e)
		{}
		imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageview.setImageBitmap(bmp);
		dialog.show();
	}
	/**
	 * First reads only the image bounds, then decodes again with a power-of-two inSampleSize. The
	 * result's longer side is then at most 200 pixels. The FileNotFoundException propagates to the
	 * caller.
	 */
	static Bitmap decodeFile(File f) throws FileNotFoundException 
	{
        //Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        FileInputStream fis = new FileInputStream(f);
        BitmapFactory.decodeStream(fis, null, o);
        try 
        {
			fis.close();
		} 
        catch (IOException e1)
        {
			e1.printStackTrace();
		}
        final int REQUIRED_SIZE=200;
        int scale=1;
        if (o.outHeight > REQUIRED_SIZE || o.outWidth > REQUIRED_SIZE)
        {
            // Picks the smallest power of two that brings the longer side to 200 or less. For
            // 800x600 this is 2^ceil(log(0.25)/log(0.5)) = 4, giving 200x150. For a 1000-pixel
            // side it is 2^ceil(2.32) = 8, giving 125.
            scale = (int)Math.pow(2, (int) Math.ceil(Math.log(REQUIRED_SIZE / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
        }
        //Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize=scale;
        fis = new FileInputStream(f);
        Bitmap b = BitmapFactory.decodeStream(fis, null, o2);
        try
        {
			fis.close();
		} 
        catch (IOException e)
        {
			e.printStackTrace();
		}
        return b;
    }
	/**
	 * Recursive delete of a file or folder tree; callers wrap it in try because a missing folder
	 * makes listFiles return null.
	 */
	void delete(File file)  	//deleting files
	{
		if (file.isDirectory())
				for (File child : file.listFiles()) 
					delete(child);
		file.delete();
	}
	/**
	 * Written by onActivityResult and cleared by FinalDialog's constructor; apply() treats null as
	 * no usable image chosen.
	 */
	public String picturePath;
	/**
	 * False in the app itself; the Xposed module hooks it to return true.
	 */
	public static boolean isModuleActive()
	{
		return false;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// The request code is not checked, so any successful result is read as a gallery pick
		// for finalDialog. finalDialog must already exist, which holds because get_img() is
		// only reachable from inside it.
		if (resultCode == RESULT_OK) 
		{
			Uri selectedImage = data.getData();
			String[] filePathColumn = {MediaStore.Images.Media.DATA};
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			if (cursor == null)
				return;
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
			cursor.close();
			if (picturePath == null)
				return;
			ImageView imageView = (ImageView) finalDialog.findViewById(R.id.new_icon);
			// The size check uses whole kilobytes, so a 76,799-byte file gives 74 and is accepted
			// while 76,800 bytes is rejected.
			if((new File(picturePath)).length()/1024<75)
				imageView.setImageBitmap(BitmapFactory.decodeFile(picturePath));
			else 
			{
				Toast.makeText(getApplicationContext(), "Image file too large! Must be less than 75KB", Toast.LENGTH_LONG).show();
				// Clearing the path makes apply() report an error instead of registering the
				// rejected image.
				picturePath=null;
			}
		}
	}
	/**
	 * Zoom dialog for one icon, with buttons that either save the icon or go on to choose a
	 * replacement. Its layout is set by zoomImage before show().
	 */
	private class Dialogs extends Dialog implements android.view.View.OnClickListener
	{
    	Context con;
    	public Dialogs(Context context)
    	{
    		super(context);
    		con=context;
    		// Clears any replacement path left from a previous dialog.
    		save_newpath=null;
    	}
    	@Override
		protected void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			getWindow().setBackgroundDrawable( new ColorDrawable(0));
			Button b = (Button) findViewById(R.id.yes);
			b.setOnClickListener(this);
			// Icons whose asset path lies under newunz/assets/ get no apply button. Only
			// resource icons can be replaced.
			if(save_btn_ifasset.startsWith(Environment.getExternalStorageDirectory() + "/UNIVERSAL ICONS/newunz/assets/"))
			{
				b.setVisibility(View.GONE);
			}
			else
			{
				b.setVisibility(View.VISIBLE);
			}
			if(save_btn_iconname.endsWith(".9.png"))
			{
				Toast.makeText(con, "This is a .9.png, take care while changing it." +
						"This may break your apps if proper replacement is not done.", Toast.LENGTH_LONG).show();
			}
		Button b12 = (Button) findViewById(R.id.save);
		b12.setOnClickListener(this);
		}
		/**
		 * Uses appInstalledOrNot on the installer package name. If it is found, FinalDialog opens
		 * for choosing a new image; if not, an install prompt with a link is shown.
		 */
		public void select()
		{
			 boolean b=true;
			if(appInstalledOrNot("de.robv.android.xposed.installer"))
		    {
				if(b==false)
				{
					AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(con);
					Spannable s = new SpannableString(getText(R.string.xposed_activation));
					  Linkify.addLinks(s,Linkify.WEB_URLS);
					  TextView message = new TextView(con);
					  message.setText(s);
					  message.setMovementMethod(LinkMovementMethod.getInstance());
					message.setGravity(Gravity.CENTER);
					dlgAlert.setTitle("Xposed Installer/Module not activated");
					dlgAlert.setView(message);
					dlgAlert.setPositiveButton("ACTIVATE", new DialogInterface.OnClickListener() {   
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{  
							Intent intent = new Intent("de.robv.android.xposed.installer.OPEN_SECTION");
							intent.setPackage("de.robv.android.xposed.installer");
							intent.putExtra("section", "modules");
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
					     }
					});  
					dlgAlert.setCancelable(true);  
					dlgAlert.create().show();					
				}
				else
				{
					finalDialog = new FinalDialog(con); 
					finalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					finalDialog.show();
				}
		    }
			else
			{
				AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(con);
				Spannable s = new SpannableString(getText(R.string.xposed_link));
				  Linkify.addLinks(s,Linkify.WEB_URLS);
				  TextView message = new TextView(con);
				  message.setText(s);
				  message.setMovementMethod(LinkMovementMethod.getInstance());
				message.setGravity(Gravity.CENTER);
				dlgAlert.setTitle("Xposed Installer Not Found");
				dlgAlert.setView(message);
				dlgAlert.setPositiveButton("INSTALL XPOSED", new DialogInterface.OnClickListener() {   
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{  
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://dl.xposed.info/latest.apk"));
							startActivity(browserIntent);
				     }
				});  
				dlgAlert.setNegativeButton("NOT NOW", new DialogInterface.OnClickListener() {   
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{  
						dismiss();
					}
				});  
				dlgAlert.setCancelable(true);  
				dlgAlert.create().show();							
		    }
		}
		/**
		 * Returns whether the package manager knows the named package; NameNotFoundException means
		 * it is not installed.
		 */
		private boolean appInstalledOrNot(String uri) 
		{
			boolean app_installed = false;
			PackageManager pm = getPackageManager();  
			try 
			{
				  pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
				  app_installed = true;  
			}
			catch (PackageManager.NameNotFoundException e)
			{
				app_installed = false;
			}
		
			return app_installed ;
		}
		public void create_folder(String foldername)
		{
			File mydir1 = new File(Environment.getExternalStorageDirectory() + "/UNIVERSAL ICONS/Saved Icons/"+foldername);
			if (!mydir1.exists())
			{
				mydir1.mkdirs();
			}
		}
		/**
		 * Copies the chosen icon from each density folder under newunz/res that has a file of that
		 * name into a matching folder in Saved Icons/<app name>. If no folder has it, the copy
		 * from images/ goes to Remaining Resolutions instead.
		 */
		public void save()
		{
			boolean copied=false;
			File mydir = new File(Environment.getExternalStorageDirectory() + "/UNIVERSAL ICONS/Saved Icons");
			if (!mydir.exists())
			{
				mydir.mkdirs();
			}
			File mydir1 = new File(Environment.getExternalStorageDirectory() + "/UNIVERSAL ICONS/Saved Icons/"+ save_btn_appname);
			if (!mydir1.exists())
			{
				mydir1.mkdirs();
			}
			String[] resolutions = new String[] {"drawable",
					"drawable-xxxhdpi", "drawable-nodpi","drawable-tvdpi","drawable-hdpi","drawable-ldpi","drawable-mdpi","drawable-xhdpi","drawable-xxhdpi",
					"mipmap-xxxhdpi","mipmap-nodpi","mipmap-tvdpi","mipmap-hdpi","mipmap-ldpi","mipmap-mdpi","mipmap-xhdpi","mipmap-xxhdpi",
					"drawable-sw600dp-hdpi","drawable-sw720dp-hdpi",
					"drawable-sw600dp-xhdpi",
					"drawable-sw720dp-xhdpi","drawable-sw600dp-mdpi","drawable-sw720dp-mdpi","drawable-sw600dp-nodpi","drawable-sw720dp-nodpi",
					"drawable-sw600dp-xxhdpi","drawable-sw720dp-xxhdpi","drawable-sw600dp-xxxhdpi","drawable-sw720dp-xxxhdpi"
					};
			for(int i=0;i<resolutions.length;i++)
			{
				// The check covers each of the 29 folder names, so an icon present in three
				// densities is copied three times.
				if((new File(Environment.getExternalStorageDirectory() + "/UNIVERSAL ICONS/newunz/res/"+resolutions[i]+"/"+save_btn_iconname)).exists())
					{
					create_folder(save_btn_appname+"/"+resolutions[i]);
					fileicon = new File(Environment.getExternalStorageDirectory() + "/UNIVERSAL ICONS/newunz/res/"+resolutions[i]+"/"+save_btn_iconname);
					copyfile(fileicon,Environment.getExternalStorageDirectory() + "/UNIVERSAL ICONS/Saved Icons/"+ save_btn_appname +"/"+resolutions[i]+"/"+save_btn_iconname);
					copied=true;	
					}
			}
			if(copied==false)
			{
				create_folder(save_btn_appname+"/Remaining Resolutions");
				fileicon = new File(Environment.getExternalStorageDirectory() + "/UNIVERSAL ICONS/images/"+save_btn_iconname);
				copyfile(fileicon,Environment.getExternalStorageDirectory() + "/UNIVERSAL ICONS/Saved Icons/"+ save_btn_appname +"/Remaining Resolutions/"+save_btn_iconname);
			}
			// Shown after each call; copy errors surface only through copyfile's own toasts.
			Toast.makeText(con, "Copied in storage to UNIVERSAL ICONS/Saved Icons/"+ save_btn_appname, Toast.LENGTH_LONG).show();
		}
    	
		@Override
		public void onClick(View v) {
			switch (v.getId())
			{
			case R.id.yes: 
				select();
				break;
			case R.id.save: 
				save();
				break;
			}
			// Every button closes the zoom dialog after its action; FinalDialog or the alert
			// opened by select() stays on screen.
			dismiss();
		}
	}
	 /**
	  * Replacement dialog showing the current icon beside a slot for the new one. Tapping the slot
	  * starts the image picker, and apply() records the pairing in shared preferences.
	  */
	 private class FinalDialog extends Dialog implements View.OnClickListener
	  {
	      
			public FinalDialog(Context context) 
	    	{
	    		super(context);
	    		// Reset so a path picked for an earlier icon cannot be applied to this one.
	    		picturePath=null;
	    	}
			SharedPreferences prefs;
			ImageView orig,newi;
	    	@Override
			protected void onCreate(Bundle savedInstanceState) 
			{
				super.onCreate(savedInstanceState);
				setContentView(R.layout.final_dialog);
				getWindow().setBackgroundDrawable( new ColorDrawable(0));
			Button b = (Button) findViewById(R.id.apply);
			b.setOnClickListener(this);
			Button b2 = (Button) findViewById(R.id.cancel);
			b2.setOnClickListener(this);
			orig = (ImageView) findViewById(R.id.orig_icon);
			// bmp still holds the bitmap decoded by zoomImage for this icon.
			orig.setImageBitmap(bmp);
			
			newi= (ImageView) findViewById(R.id.new_icon);
			newi.setOnClickListener(this);
			}
			
			@Override
			public void onClick(View v) 
			{
				switch (v.getId()) 
				{
				case R.id.new_icon:
					get_img();
					break;
				case R.id.apply:
					apply();
					break;
				case R.id.cancel:
					dismiss();
					break;
				}
			}
			void get_img()
			{
				Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// The result arrives in the activity's onActivityResult, which fills picturePath
				// and this dialog's new_icon view.
				startActivityForResult(i, 1);
			}
			/**
			 * Reserves the next entry number in AllPackagesNames. The icon pairing goes in a
			 * separate preferences file named by package plus number. The counters are saved only
			 * when a new image path exists.
			 */
			void apply()
			{
				prefs = getSharedPreferences("AllPackagesNames", Context.MODE_PRIVATE);
                int num = prefs.getInt("num", 0);
                int realnum = prefs.getInt("realnum",0);
                num++;
                realnum++;
                
	           		save_newpath=picturePath;
	           		if(save_newpath!=null)
	           		{
	           			SharedPreferences.Editor editor = prefs.edit();
	           			editor.putInt("num", num);
	           			editor.putInt("realnum", realnum);
                        
                        String pkg = save_package;
						if(pkg.equals("com.android.systemui"))
						{
							SharedPreferences prefs = getSharedPreferences("AllPackagesNames", Context.MODE_PRIVATE);
	                        int sys = prefs.getInt("SysUIthere", 0);
	                        sys++;
	    					SharedPreferences.Editor editor11 = prefs.edit();
							editor11.putInt("SysUIthere", sys);
							editor11.commit();
						}
                        
						// With a stored num of 2 and package "pkg", this writes Act3=true and key
						// "3" mapped to "pkg3", then opens preferences "pkg3" for the entry below.
						editor.putBoolean("Act"+num, true);
						editor.putString(""+num, pkg+num);
						editor.commit();
						
						prefs = getSharedPreferences(pkg+num, Context.MODE_PRIVATE);
						editor = prefs.edit();
						// The three values are tagged with prefixes so each can be told apart in
						// the unordered string set.
						Set<String> set = new HashSet<String>();
						set.add("axndxorig "+save_orig);
						set.add("axndxpath "+save_newpath);
						set.add("axndxpckg "+save_package);
						editor.putStringSet("axndx",set);
						editor.commit();
						Toast.makeText(getBaseContext(), "New Icon applied!!" +
							"\nRestart/Reboot your phone to see changes.You can do it now or later.", Toast.LENGTH_LONG).show();	
	           				dismiss();
	           		}
	           		else if(save_newpath==null)
	           			{
	           				Toast.makeText(getBaseContext(), "ERROR!! NEW IMAGE NOT SELECTED OR" +
	           								"\nIMAGE TOO LARGE(MUST BE LESS THAN 75KB)", Toast.LENGTH_LONG).show();
	           			}
			}
	  }
    /**
     * Copies one file in 64 KB reads to the path dtFile. Errors are shown as toasts rather than
     * thrown, so save() goes on with the next folder.
     */
    public void copyfile(File file,String dtFile)
	{
            File f1 = file;
            try
            {
                    File f2 = new File(dtFile);
                    try (InputStream in = new FileInputStream(f1);
                                    OutputStream out = new FileOutputStream(f2))
                    {
                            byte[] buf = new byte[65536];
                            int len;
                            while ((len = in.read(buf)) > 0)
                            {
                                    out.write(buf, 0, len);
                            }
                    }
            }
            catch (FileNotFoundException ex) 
            {
            	Toast.makeText(this,(ex.getMessage() + " in the specified directory."), Toast.LENGTH_LONG).show();
                System.out.println(ex.getMessage() + " in the specified directory.");
            }
            catch (IOException e) 
            {
            	Toast.makeText(this,e.getMessage(), Toast.LENGTH_LONG).show();
            }
    }
}
