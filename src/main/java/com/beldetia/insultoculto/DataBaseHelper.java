package com.beldetia.insultoculto;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Base de datos de insultos que viaja en assets/: se copia a la ruta de bases de datos de la
 * aplicación la primera vez y se abre solo para lectura.
 */
public class DataBaseHelper {
	
	private static final String NOMBRE_BD = "insultos.db";
	private final Context contexto;
	private SQLiteDatabase baseDatos;
	
	public DataBaseHelper(Context contexto) {
		this.contexto = contexto;
	}
	
	
	public void openDataBase() {
		File ruta = contexto.getDatabasePath(NOMBRE_BD);
		if(!ruta.exists()){
			ruta.getParentFile().mkdirs();
			try(InputStream copia = contexto.getAssets().open(NOMBRE_BD)){
				Files.copy(copia, ruta.toPath());
			} catch(IOException e){
				throw new IllegalStateException("No se pudo copiar " + NOMBRE_BD, e);
			}
		}
		baseDatos = SQLiteDatabase.openDatabase(ruta.getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}
	
	
	/**
	 * Columnas: 0 id, 1 insulto, 2 explicación, 3 frase de ejemplo.
	 */
	public Cursor insulto(int numero) {
		return baseDatos.rawQuery("SELECT _id, insulto, explicacion, frase FROM insultos WHERE _id = ?",
				new String[]{String.valueOf(numero)});
	}
	
	
	public void close() {
		baseDatos.close();
	}
}
