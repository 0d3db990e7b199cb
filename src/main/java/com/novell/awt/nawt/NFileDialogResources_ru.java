package com.novell.awt.nawt;

import java.util.ListResourceBundle;

/** <p> This class is used to support File Dialogs in
	Russian.

  */
public class NFileDialogResources_ru extends ListResourceBundle
{


	/** <p> Return the Russian strings. */
	public Object[][] getContents()
	{
	    // Returns the shared array itself, not a copy.
	    return contents;
	}
	/**
	 * The Cyrillic text is literal, so javac must read this file in its actual encoding.
	 */
	static final Object[][] contents =
	{
		{ "Open", "Открыть" },
		{ "Save", "Сохранить" },
		{ "Load", "Загрузить" },
		{ "Cancel", "Отмена" },
		{ "Look", "Искать в:" },
		{ "FileName", "Имя файла:" },
		{ "FileType", "Файлы типа:" },
		{ "Create", "Создать" },
		{ "DirTitle", "Новый каталог" },
		{ "DirLabel", "Имя нового каталога: " },
		{ "OK", "OK" },
		{ "Error", "Ошибка" },
		{ "DirExists", "Ошибка - каталог уже существует." },
		{ "NoCreateDir", "Ошибка - невозможно создать каталог." }
  };
}
