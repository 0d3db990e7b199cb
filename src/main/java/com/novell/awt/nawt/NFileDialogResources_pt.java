package com.novell.awt.nawt;

import java.util.ListResourceBundle;

/** <p> This class is used to support File Dialogs in
	Portuguese.

  */
public class NFileDialogResources_pt extends ListResourceBundle
{


	/** <p> Return the portuguese strings. */
	public Object[][] getContents()
	{
	    // Returns the shared array itself, not a copy.
	    return contents;
	}
	static final Object[][] contents =
	{
		{ "Open", "Abrir" },
		{ "Save", "Gravar" },
		{ "Load", "Carregar" },
		{ "Cancel", "Cancelar" },
		{ "Look", "Procurar em:" },
		{ "FileName", "Nome do arquivo:" },
		{ "FileType", "Arquivos do tipo:" },
		{ "Create", "Criar" },
		{ "DirTitle", "Novo diret\u00f3rio" },
		{ "DirLabel", "Nome do novo diret\u00f3rio:" },
		{ "OK", "OK" },
		{ "Error", "Erro" },
		{ "DirExists", "Erro - O diret\u00f3rio j\u00e1 existe." },
		{ "NoCreateDir", "Erro - imposs\u00edvel criar diret\u00f3rio." }
  };
}
