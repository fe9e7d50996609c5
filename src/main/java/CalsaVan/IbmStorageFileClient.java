package CalsaVan;

class IbmStorageFileClient extends CloudFileClient {
   private Listener listener;

   public IbmStorageFileClient(Object aendpoint, Object atoken, Listener alistener) {
      super(aendpoint, atoken);

      listener = alistener;
   }

   /**
    * Any VfsException from the lookup, not only a missing file, counts as not existing.
    */
   private boolean exists(String atargetfile) {
      try {
         getFileInfo(atargetfile);
         return true;
      } catch (VfsException e) {
         return false;
      }
   }

   /**
    * An empty folder part is rejected with error 604; otherwise it becomes the working folder for
    * the calls that follow.
    */
   private void requireRemotePath(PathBuilder path) {
      if (path.length() == 0)
         throw new VfsException(604, "RemotePath must be specified.");

      setCurrentFolder(path.getValue());
   }

   // Delete a single file from the underlying cloud store
   public void deleteFile(String asrcpath) {
      PathBuilder fol = new PathBuilder();
      PathBuilder item = new PathBuilder();

      // use the file portion to lookup the file
      PathUtils.splitPath(asrcpath, fol, item, true);

      requireRemotePath(fol);

      deleteRemoteFile(item.getValue());
   }

   // delete the folder from the underlying cloud store
   public void deleteFolder(String asrcpath) {
      PathBuilder fol = new PathBuilder();
      PathBuilder item = new PathBuilder();

      // use remote path as working folder
      PathUtils.splitPath(asrcpath, fol, item, true);

      requireRemotePath(fol);

      deleteRemoteFolder(item.getValue());
   }

   // remove the listed items, repeated until nothing is left
   public void clearFolder(String aremotepath, boolean arecursive) {
      PathBuilder fol = new PathBuilder();
      PathBuilder item = new PathBuilder();

      // use remote path as working folder
      PathUtils.splitPath(aremotepath, fol, item, true);

      // Without a folder part only the folder list is reset and nothing is deleted.
      if (fol.length() == 0) {
          // reset current folder list
    	  resetFolderList();
      }
      else {
    	  setCurrentFolder(fol.getValue());

    	  if (!arecursive)
    		setBasePath("/");

    	  // The trailing slash plus exact matching restricts the listing to that one folder's
    	  // prefix.
    	  if (item.length() > 0) {
    		  // add a trailing / as we use this for filtering
    		  if (!item.endsWith("/"))
    		    item.append("/");

    		  // need to set a filter for the folder
    		setFilter(item.getValue());

    		  // filter on exact match
    		setExactMatch(true);
    	  }

    	  try
    	  {
    		  // Listing and deleting repeat until a pass deletes nothing, since one listing may
    		  // not return every item.
    		  do {
    			  listItems();
    		  } while(deleteListing(getListing()) > 0);
    	  }
    	  finally {
    		  // Filter, base path and page marker are always reset, even when deletion throws, so
    		  // later listings are not filtered.
    		  setBasePath("");
    		setFilter("");
    		  setPageMarker("");

    		setExactMatch(false);
    	  }
      }
   }

   public void removeFolder(String aremotepath) {
      PathBuilder fol = new PathBuilder();
      PathBuilder item = new PathBuilder();

      // use remote path as working folder
      PathUtils.splitPath(aremotepath, fol, item, true);

      requireRemotePath(fol);

      if (item.length() == 0) {
    	  removeAllFolders();
      }
      else {
    	  // folder names end with a trailing /
    	  if (!item.endsWith("/"))
          item.append("/");

    	  // The folder's marker, its name ending with "/", is deleted.
    	  deleteRemoteFile(item.getValue());
      }
   }

   // remove all items in the folder - we're not providing a filter function for this
   public void deleteContents(String aremotepath) {
      PathBuilder fol = new PathBuilder();
      PathBuilder item = new PathBuilder();

      // use remote path as working folder
      PathUtils.splitPath(aremotepath, fol, item, true);

      requireRemotePath(fol);

      if (item.length() == 0) {
         listItems();

         // Every listed item is deleted before the folder is refreshed.
         for (int jdx = 0; jdx < getItemList().size(); jdx++)
            deleteRemoteFile(getItemList().get(jdx).getPath());

         refreshFolder();
      }
      else {
         if (!item.endsWith("/"))
            item.append("/");

         deleteRemoteFolder(item.getValue());
      }
   }

   // renaming of files is not supported for IBM storage
   public void renameFile(String asrcpath, String anewname) {
      throw new VfsException(601, "RenameFile is not supported for IBMStorage.");
   }

   public void createFile(String afilename, boolean arecursive) {
      PathBuilder fol = new PathBuilder();
      PathBuilder item = new PathBuilder();

      // use remote path as working folder
      PathUtils.splitPath(afilename, fol, item, true);

      requireRemotePath(fol);

      // Only the non-recursive mode fails with 608 on an existing item; recursive mode creates
      // regardless.
      if (!arecursive) {
         // check if the file exists, in which case we need to fire an error
         if (exists(item.getValue()))
            throw new VfsException(608, "Item with the same name already exists.");
      }

      createItem(item.getValue());
   }

   // Copy a file from the source folder on the server to the dest path on the server
   public void copyFile(String asrcpath, String anewname) {
      PathBuilder sourcefolder = new PathBuilder();
      PathBuilder sourcefile = new PathBuilder();
      PathBuilder destfolder = new PathBuilder();
      PathBuilder destfile = new PathBuilder();

      PathUtils.splitPath(asrcpath, sourcefolder, sourcefile, true);
      PathUtils.splitPath(anewname, destfolder, destfile, true);

      // The destination folder is checked and set first, then the source, which stays the current
      // folder for the copy.
      requireRemotePath(destfolder);
      requireRemotePath(sourcefolder);

      copyItem(sourcefile.getValue(), destfolder.getValue(), destfile.getValue());
   }
}
