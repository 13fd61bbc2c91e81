/*
 * Loads integer and byte tables from bundled binary files and edits int[][] tables as grids of
 * records (rows) and fields (columns). The int file starts with two big-endian 16-bit counts, rows
 * then columns, followed by each row as big-endian unsigned 16-bit values. The byte file starts
 * with two one-byte counts, followed by raw bytes. The table helpers take the field count from row
 * 0, so they assume every row has the same width. Deletes shift rows up and zero the last row, so
 * a table keeps its size; TSelect and TSizeReset build new arrays instead.
 */
package calvitec.sdk;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.InputStream;
import java.lang.reflect.Array;

public class GD {
public static int [][] CreateList(String filename) 
  {
   filename=GG.TrimFileName(filename);
	
	int[] x=new int [2];
	int[][] list=null;		
	byte[] data =new byte[4];
	 byte[] xData;
	InputStream in = null;
		try {
			in = Gdx.files.internal(filename).read();
		
			// The four header bytes are read before any row, so the row loop below starts right at
			// the data.
			in.read(data);	

			// Each count is two unsigned bytes, high byte first: bytes 0x01,0x02,0x00,0x03 give
			// 258 rows of 3 fields.
			x[0]=((data[0]&0xff)<<8)+(data[1]&0xff);
			x[1]=((data[2]&0xff)<<8)+(data[3]&0xff);			
			xData =new byte[x[1]*2];			
			
			// Passing the two counts as a dimensions array builds a rectangular x[0] by x[1] table
			// in one call.
			list=(int [][])Array.newInstance(int.class, x);
			for (int i=0;i<x[0];i++) {										
				// One row's bytes are read at a time, two per field.
				in.read(xData);
				for (int j=0;j<x[1];j++) {
					list[i][j] = xData[j*2+0]&0xff;	
					// The high byte is shifted up and the low byte added: 0x12,0x34 becomes
					// 0x1234, which is 4660.
					list[i][j] = (list[i][j]<<8)+(xData[j*2+1]&0xff);
				}	 				
			} 
			
			in.close();			
		} catch (Exception e) {
			StreamUtils.closeQuietly(in);
		}
		return list;
		
  }		
public static byte [][] CreateListByte(String filename) 
{
 filename=GG.TrimFileName(filename);
	
	int[] x=new int [2];
	byte[][] list=null;		
	byte[] data =new byte[2];
	byte [] xData;
	InputStream in = null;
		try {
			in = Gdx.files.internal(filename).read();
			in.read(data);	

			// Each count is a single unsigned byte, so it lies in the range 0 to 255.
			x[0]=data[0]&0xff;
			x[1]=data[1]&0xff;			
			xData =new byte[x[1]];			
			
			list=(byte [][])Array.newInstance(byte.class, x);
			for (int i=0;i<x[0];i++) {										
				in.read(xData);
				for (int j=0;j<x[1];j++) {
					list[i][j] = xData[j];	
				}	 				
			} 
			
			in.close();			
		} catch (Exception e) {
			StreamUtils.closeQuietly(in);
		}
		return list;
		
}
    public static void TClear(int[][] t,int index,int value)
    {
    	if (t!=null)
    	{
		// Sets every field of row index to value; the width comes from row 0.
		int fieldcnt=t[0].length;

		for (int j=0;j<fieldcnt;j++) {
			t [index][j] = value;
			}		
	   }
		
	 }
	 
     public static void TClearTable(int [][] t,int value)
     {
	   	if (t!=null)
		{
		int reccnt=t.length;
		int fieldcnt=t[0].length;

		for (int i=0;i<reccnt;i++) {
				for (int j=0;j<fieldcnt;j++) {
					t [i][j] = value;
					}										
			}
		}
		
	}

    
		/**
		 * Copies each row of t2 into t, which needs at least as many rows. Returns 1 when both are
		 * non-null, 0 otherwise.
		 */
		public static int TCopy(int[][] t,int [][] t2) 
    {	    
    	if (t==null || t2==null) return 0;
    	else {
    		for (int i=0;i<t2.length;i++) t[i] = t2[i].clone();
    		return 1;
    	}
    	
    }
    
    
    /**
     * Removes row recno by moving each later row up one place and zeroing the last row, so the
     * table keeps its length. For rows A,B,C, deleting 0 leaves B,C,0. Returns 1 for a non-null
     * table and 0 otherwise.
     */
    public static int TDel(int[][] t,int recno) 
    {
    	if (t!=null)
    	{
    	int delcnt=0;
		
    	int reccnt=t.length;
		
		// When the last row is the target, nothing needs to shift, and only the clear is done.
		if (recno==(reccnt-1)) {
			 TClear(t, (reccnt-1),0); 
			 delcnt++;
		} else {
			for (int i=recno;i<(reccnt-1);i++) {
				TRecordCopy (t, (i+1),i);
			}						
			TClear(t, (reccnt-1),0); delcnt++;
		}
		return delcnt;
      } else return 0;
	}
	 
	/**
	 * Deletes matching rows one at a time, searching again from the top after each delete. The
	 * zeroed rows left at the end by earlier deletes are not searched. Returns the number removed.
	 */
	public static int TDel(int[][] t,int field,int value) 
	{
		if (t!=null)
		{
		
		int delcnt=0;
		while (true)
		{
			int x= TFind(t, field, value);
			// After two deletes in a five-row table, rows 3 and 4 are zero fill. A hit there, for
			// example when searching for 0, means no real rows match any more, so the loop stops
			// rather than deleting forever.
			if (x<0 || x>=t.length-delcnt) break;
			TDel(t,x);
			delcnt++;			
		}
		return delcnt;
		}
		else return 0;
		 

	}
	
	/**
	 * Linear scan that returns the first row whose field equals value, or -1 if none does.
	 */
	public static int TFind(int[][] t,int field,int value) 
	{
		if (t!=null) 
		{
		int reccnt=t.length;
		for (int i=0;i<reccnt;i++) {
			if (t[i][field]==value) return i;
		} 
		return -1;
		}
		else return -1;
	}
	 
    /**
     * Returns a new array holding a copy of row reci, so later changes to the table do not reach
     * it.
     */
    public static int [] TGetRecord(int[][]t,int reci) 
	{
    	if (t==null) return null;
		else {
			int fieldcnt=t[0].length;			
			int [] xs=new int[fieldcnt];
			for (int j=0;j<fieldcnt;j++)
			{
				xs[j]=t[reci][j];
			}
		
			return xs;
		}		
	}
	
	public static void TRecordCopy(int[][]t,int reci,int recj) 
	{
		if (t!=null) 
		{
		int fieldcnt=t[0].length;
		for (int j=0;j<fieldcnt;j++)
		{
			t[recj][j]=t[reci][j];
		} 		
	  }
	}
	
	public static void TRecordSwap(int[][]t,int reci,int recj) 
	{
		if (t!=null)
		{
		// The fields of row reci are copied into a temporary buffer before the other row
		// overwrites them.
		int fieldcnt=t[0].length;	
		int [] xs=new int[fieldcnt];
		
		for (int j=0;j<fieldcnt;j++)
		{
			xs[j]=t[reci][j];
		}
		
		for (int j=0;j<fieldcnt;j++)
		{
			t[reci][j]=t[recj][j];
		}
		
		for (int j=0;j<fieldcnt;j++)
		{
			t[recj][j]=xs[j];
		}
	   }
		
	}
		
	public static int [][] TSelect(int[][]t,int field,int value,int mode)  
	{
		//mode 0: = ; 1: >  ; 2: <  ; 11: >=; 22: <=
		int selcnt=0;
		// Matched rows are marked with 9 in xs. An unknown mode marks nothing and yields a table
		// with zero rows.
		int [] xs=new int[t.length];
		for (int i=0;i<t.length;i++) 
		{
			switch (mode) {
			case 0:
				if (t[i][field]==value) {
					xs[i]=9;
					selcnt++;
				}
				break;
			case 1:
				if (t[i][field]>value) {
					xs[i]=9;
					selcnt++;
				}
				break;
			case 2:
				if (t[i][field]<value) {
					xs[i]=9;
					selcnt++;
				}
				break;
				
			case 11:
				if (t[i][field]>=value) {
					xs[i]=9;
					selcnt++;
				}
				break;	
			case 22:
				if (t[i][field]<=value) {
					xs[i]=9;
					selcnt++;
				}
				break;	
	        }			
		}
		
		 int [] tx=new int[2];
		 
		 tx[0]=selcnt;
		 tx[1]=t[0].length;
		 // The result has one row per match and the source's width, with rows copied in their
		 // original order. For field values 5,2,7 with value 5 and mode 11, rows 0 and 2 are
		 // returned.
		 int [][] tt=( int[][])Array.newInstance(int.class, tx);	
		
		int z=0;
		
		for (int i=0;i<t.length;i++)
		{
			if (xs[i]==9) {
				for (int j=0;j<t[0].length;j++) 
				{
					tt[z][j]=t[i][j];
				}	
			z++;	
			}
		}
		
		return tt;
					
	} 
	
    public static int[][] TSelect(int[][]t,int a,int av,int aMode,int b,int bv,int bMode,int join) 
	{ //join=1: and 
		if(t!=null)
		{
		int selcnt=0;
		int reccnt=t.length;
		int fieldcnt=t[0].length;	
		int [] xs=new int[reccnt];
			
		for (int i=0;i<reccnt;i++) 
		{
			switch (aMode) {
			case 0:
				if (t[i][a]==av) {
					xs[i]=9;
					selcnt++;
				}
				break;
			case 1:
				if (t[i][a]>av) {
					xs[i]=9;
					selcnt++;
				}
				break;
			case 2:
				if (t[i][a]<av) {
					xs[i]=9;
					selcnt++;
				}
				break;
				
			case 11:
				if (t[i][a]>=av) {
					xs[i]=9;
					selcnt++;
				}
				break;	
			case 22:
				if (t[i][a]<=av) {
					xs[i]=9;
					selcnt++;
				}
				break;	
	        }			
		 }
		
		//second query
		if (join==0) //or
		{
			for (int i=0;i<reccnt;i++) 
			{
				// With OR, only rows that a rejected are tested against b, so selcnt counts each
				// row at most once.
				if (xs[i]!=9) { //firstquery not match
					switch (bMode) {
					case 0:
						if (t[i][b]==bv) {
							xs[i]=9;
							selcnt++;
						}
						break;
					case 1:
						if (t[i][b]>bv) {
							xs[i]=9;
							selcnt++;
						}
						break;
					case 2:
						if (t[i][b]<bv) {
							xs[i]=9;
							selcnt++;
						}
						break;
						
					case 11:
						if (t[i][b]>=bv) {
							xs[i]=9;
							selcnt++;
						}
						break;	
					case 22:
						if (t[i][b]<=bv) {
							xs[i]=9;
							selcnt++;
						}
						break;	
			        }								
				}	
			}					
		}
			//and
		if (join==1)
		{
			for (int i=0;i<reccnt;i++) 
			{
				// With AND, rows that a accepted but b rejects are unmarked and taken off the
				// count.
				if (xs[i]==9) { //firstquery match
					switch (bMode) {
					case 0:
						if (t[i][b]==bv) {
							xs[i]=9;							
						} else {
							xs[i]=0;
							selcnt--;
						}
						break;
					case 1:
						if (t[i][b]>bv) {
							xs[i]=9;							
						} else {
							xs[i]=0;
							selcnt--;
						}
						break;
					case 2:
						if (t[i][b]<bv) {
							xs[i]=9;							
						} else {
							xs[i]=0;
							selcnt--;
						}
						break;
						
					case 11:
						if (t[i][b]>=bv) {
							xs[i]=9;							
						} else {
							xs[i]=0;
							selcnt--;
						}
						break;	
					case 22:
						if (t[i][b]<=bv) {
							xs[i]=9;							
						} else {
							xs[i]=0;
							selcnt--;
						}
						break;	
			        }										
				}	
			}					
		}
	
					
		 int [] tx=new int[2];
		 
		 tx[0]=selcnt;
		 tx[1]=t[0].length;
		 int [][] tt=( int[][])Array.newInstance(int.class, tx);	
		
		int z=0;
		
		for (int i=0;i<reccnt;i++)
		{
			if (xs[i]==9) {
				for (int j=0;j<fieldcnt;j++) 
				{
					tt[z][j]=t[i][j];
				}	
			z++;	
			}
		}
		
		return tt;
		} else  return null;
					
	}		
		
		
	/**
	 * Only grows the table. New rows are zero, and the same array is returned when reccnt is not
	 * larger, so the table never shrinks.
	 */
	public static int [][] TSizeReset(int[][] t,int reccnt) 
	{
		if (t==null) return null;
		else {
			int xfieldcnt=t[0].length;			
			int xreccnt=t.length;		
				
			if (reccnt>xreccnt) { 
				int [] xs=new int[2];
				xs[0]=reccnt;
				xs[1]=xfieldcnt;
			
				int [][] tx=( int[][])Array.newInstance(int.class, xs);
				
				for (int i=0;i<xreccnt;i++) {
					for (int j=0;j<xfieldcnt;j++) {
						tx[i][j]=t[i][j];
					}					
				}						
			  return tx;
		  } else return t ;	
		}
	}
	
    /**
     * Exchange sort that compares each later row against row i and swaps at once; it is not
     * stable. Ascending 3,1,2: i=0 swaps 3 and 1 to give 1,3,2; i=1 swaps 3 and 2 to give 1,2,3.
     */
    public static void TSort(int[][] t,int field,int mode)// 0->ascending ; otherwise descending
	{
		if (t!=null) 
		{
		int reccnt=t.length;
		
		for (int i=0;i<reccnt;i++) {					
			for (int j=i;j<reccnt;j++) {if (mode==0){ if ( t[i][field]>t[j][field] ) {TRecordSwap(t, i, j);} }
			 								  else { if ( t[i][field]<t[j][field] ) {TRecordSwap(t, i, j);} }
			}						
		}
	  } 
	}
	
	public static int TUpdate(int[][] t,int recno,int[] value)  
	{
		// The row is overwritten only when value has exactly the table's width. Returns 1 on write
		// and 0 otherwise.
		if (t!=null && value.length==t[0].length) {
			 int fieldcnt=t[0].length;
			 for (int i=0;i<fieldcnt;i++) {t[recno][i]=value[i];}
			 return 1;
		} else return 0;
	}
	
	
	
	

}
