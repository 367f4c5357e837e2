/*
 * Decodes LZW-compressed bytes into a caller-supplied output array and returns the byte count
 * written. The codes are read MSB-first with a variable width that starts at 9 bits. decode reads
 * the first code and emits it. do_decode then repeats a cycle: read a code, find its first byte,
 * add prefix+byte to the table, and expand the code through a reversal stack. Codes 256 and 257
 * are never table entries; new entries start at 258, and the table resets once 4096 entries are
 * reached.
 */
package com.example.testsocket;

public class MyLzw {
	class LZW_DATA {
		public short[] lp_prefix;
		public byte[] lp_suffix;
		public short[] lp_code;
		public short code;			/*当前行代码 (当前要加入编码表)*/
		public short prefix;		/*上一编码*/
		public byte suffix;
		public short cur_code_len;
		public LZW_DATA() {
			lp_prefix = new short[TABLE_LEN];
			lp_suffix = new byte[TABLE_LEN];
			lp_code = new short[TABLE_LEN];
			code = LZW_BASE;
			// Width starts at CODE_LEN-3 = 9 bits.
			cur_code_len = CODE_LEN - 3;
		}
	};
	class BUFFER_DATA {
		public byte[] lp_buffer;
		public int top;				/*缓冲区顶点*/
		public int index;			/*索引*/
		public int by_left;			/*剩余的位数*/
		public int dw_buffer;		/*临时编码缓冲器*/
		public boolean end_flag;		/*最后一个编码*/
		public BUFFER_DATA() {
			// dw_buffer holds unread bits left-aligned at bit 31, and by_left counts them.
			top = 0;
			index = 0;
			by_left = 0;
			dw_buffer = 0;
			end_flag = false;
		}
	};
	class STACK_DATA {
		public int index;
		public byte[] lp_stack;
		public STACK_DATA() {
			index = 0;
			// Sized to the table so the longest prefix chain fits.
			lp_stack = new byte[TABLE_LEN];
		}
	};
	
	static final int CODE_LEN = 12;
	static final int LZW_BASE = 258;
	static final int TABLE_LEN= (1<<CODE_LEN) +3;
	
	//编码表置为-1
	private void lzw_create(LZW_DATA lzw)
	{
		// Marks entries 0..TABLE_LEN-2 as empty.
		for(int i=0;i<lzw.lp_code.length -1;i++)
			lzw.lp_code[i] = -1;
	}
	
	private void re_init_lzw(LZW_DATA lzw)
	{
		for(int i=0;i<lzw.lp_code.length -1;i++)
			lzw.lp_code[i] = -1;
		lzw.code		= LZW_BASE;
		lzw.cur_code_len= CODE_LEN-3;
	}
	
	/*输出数据*/
	private void out_code(int code,
						  BUFFER_DATA buffer,
						  LZW_DATA lzw,
						  STACK_DATA stack)
	{
		int tmp_code;
		// Byte codes are written directly. Longer codes push their suffix chain back to the root
		// byte, then pop it so the bytes come out in order.
		if (code<256) 
			stack.lp_stack[stack.index++] = (byte)code;
		else 
		{
			stack.lp_stack[stack.index++] = lzw.lp_suffix[code];
			tmp_code = lzw.lp_prefix[code];
			while (tmp_code>256) 
			{
				stack.lp_stack[stack.index++] = lzw.lp_suffix[tmp_code];
				tmp_code = lzw.lp_prefix[tmp_code];
			}
			stack.lp_stack[stack.index++] = (byte)tmp_code;
		}
			
		while (stack.index>0)
			buffer.lp_buffer[buffer.index++] = stack.lp_stack[--stack.index];
	}
	
	/*插入字典*/
	private void insert_2_table(LZW_DATA lzw)
	{
		lzw.lp_code[lzw.code] = lzw.code;/*修改表*/
		lzw.lp_prefix[lzw.code] = lzw.prefix;
		lzw.lp_suffix[lzw.code] = lzw.suffix;
		lzw.code++;						 /*修改当前行代码 */
		
		/*码长增加，超过CODE_LEN后回到初始码长*/
		if (lzw.code==(short)((1<<lzw.cur_code_len)-1)) 
		{
			lzw.cur_code_len++;
			if (lzw.cur_code_len==CODE_LEN+1)
				lzw.cur_code_len=CODE_LEN-3;
		}
		
		// At 4096 entries the table empties and codes restart at 258 with 9-bit width.
		if (lzw.code>=TABLE_LEN-3)
			re_init_lzw(lzw);
	}
	
	//转换
	private int Byte2Int(byte b)
	{
		return b<0? b+256: b;
	}
	
	private long Int2Long(int b)
	{
		// Gives the unsigned value of the int so the following shift does not copy the sign bit.
		return b<0? b+0x100000000L: b;
	}
	
	/*获取下一个码*/
	private short get_next_code(BUFFER_DATA buffer, LZW_DATA lzw)
	{
		int code;
		/*存入剩余的位，读取，CODE_LEN位长度*/
		while (buffer.by_left<lzw.cur_code_len)
		{
			int tmp;
			tmp = Byte2Int(buffer.lp_buffer[buffer.index++]);
			// Each new byte is placed just below the bits already held. E.g. from empty with width
			// 9, bytes A and B fill bits 31..16, the code is A<<1 | B>>7, and 7 bits remain.
			buffer.dw_buffer |= (tmp << (32-8-buffer.by_left));
			buffer.by_left +=8;
		}
		
		code = (int)(Int2Long(buffer.dw_buffer)>>(32-lzw.cur_code_len));
		
		buffer.dw_buffer <<= lzw.cur_code_len;
		buffer.by_left -= lzw.cur_code_len;
		
		return (short)code;
	}
	
	/*沿前缀链查找首字符*/
	private short first_char(short tmp_code, LZW_DATA lzw)
	{
		int steps = 0;
		while (tmp_code>256)
		{
			// Caps the walk at TABLE_LEN steps so a cyclic prefix chain in bad input throws
			// instead of looping.
			if (++steps > TABLE_LEN)
				throw new IllegalArgumentException("Invalid LZW data");
			tmp_code = lzw.lp_prefix[tmp_code];
		}
		return tmp_code;
	}
	
	/*解码*/
	private void do_decode(BUFFER_DATA in_buffer,
						   BUFFER_DATA out_buffer,
						   LZW_DATA lzw,
						   STACK_DATA stack)
	{
		short code,tmp_code ;
		while (in_buffer.index<in_buffer.top) 
		{
			code = get_next_code(in_buffer, lzw);
			/*判定*/
			if (code<256)
				lzw.suffix = (byte)code;/*一个标准代码，代码=后缀*/
			else
			{
				/*一个简单的代码短语*/
				if (code<lzw.code)
				{
					// A known code starts with the first byte of its own string, found by
					// following its prefix chain.
					tmp_code = first_char(lzw.lp_prefix[code], lzw);
					lzw.suffix = (byte)tmp_code;
				}
				else {/*一个复杂的特殊编码，最后添加前缀+最后字符*/
				
					// A code not yet in the table is the previous string plus that string's first
					// byte, so its first byte comes from the previous code.
					tmp_code = first_char(lzw.prefix, lzw);
					lzw.suffix = (byte)tmp_code;
				}
			}
				
			// Inserting before output makes the just-read code defined even in the
			// not-yet-in-table case.
			insert_2_table(lzw);
			out_code(code, out_buffer, lzw, stack);/*输出字符串*/
			lzw.prefix = code;			/*加载代码的前缀*/
		}
	}
	
	/*解码总管理*/
	public int decode(byte[] pLzwData,
					  int LzwData_len,
					  byte[] pOutData) {
		LZW_DATA lzw = new LZW_DATA();
		BUFFER_DATA in_buffer = new BUFFER_DATA();
		BUFFER_DATA out_buffer = new BUFFER_DATA();
		STACK_DATA stack = new STACK_DATA();
		
		lzw_create(lzw);
		
		in_buffer.lp_buffer = pLzwData;	// 压缩的指针
		in_buffer.index = 0;
		in_buffer.top = LzwData_len;
		out_buffer.lp_buffer = pOutData;

		// The first code has no predecessor, so it is emitted without adding a table entry.
		lzw.prefix = get_next_code(in_buffer,lzw);
		/*开头的代码直接输出*/
		lzw.suffix = (byte)lzw.prefix;
		out_code(lzw.prefix, out_buffer,
						lzw, stack);
		
		do_decode(in_buffer, out_buffer,
			lzw, stack);
		
		/*写出剩余的位*/
		if (out_buffer.end_flag&&out_buffer.by_left > 0)
			out_buffer.lp_buffer[out_buffer.index++] = (byte)(out_buffer.dw_buffer>>(32-out_buffer.by_left)<<(8-out_buffer.by_left));
		
		return out_buffer.index;
	}
}
