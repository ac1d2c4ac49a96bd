package charly.project.cdi.ultimatebluetoothcontrollite;

/**
 * Turns text that contains <hex> escapes into raw bytes. It keeps a readable copy of what was sent
 * in toShow.
 */
public class ConversionesBytes {

    //Vars:
    private String toShow="";

    //Init
    public ConversionesBytes(){
    }

    //Utils
    public String getToShow(){
        return toShow;
    }

    /**
     * Parses one or two hex digits in either case, with the first digit as the high nibble.
     * Example: "9D" gives 13 + (byte)144 = (byte)157 = 0x9D. An empty string or any non-hex digit
     * gives 0, and characters after the second are ignored.
     */
    public byte hexToByte(String hex){
        byte ans=0x00, temp=0x00;
        int val,da;
        String hex1="";
        hex1+=hex;
        if(hex1.equals("")) return ans;
        else{
            if(hex.length()>1){
                val=hex1.charAt(1);
                if( val==0) da=0;
                else {
                    if ((val >= 48) && (val <= 57))        da=val-48;
                    else if ((val >= 97) && (val <= 102))  da=val-97+10;
                    else if ((val >= 65) && (val <= 70))   da=val-65+10;
                    else return 0;
                }
                ans+=(da);
            }//.if1
            val=hex1.charAt(0);
            if( val==0) da=0;
            else {
                if ((val >= 48) && (val <= 57))        da=val-48;
                else if ((val >= 97) && (val <= 102))  da=val-97+10;
                else if ((val >= 65) && (val <= 70))   da=val-65+10;
                else return 0;//Si no es un caracter valido salimos.
            }//.if1
            if(hex.length()>1)  temp=(byte)((byte)da*16);
            else                temp=(byte)da;
            ans=(byte)(ans+temp);
        }//.if-else-if2
        return ans;
    }//.hexToByte1

    /**
     * '<' is 60 and '>' is 62. "<X>" and "<XY>" each become one byte, and any other '<' is sent
     * literally. Example: "A<9D>B" gives 0x41, 0x9D, 0x42.
     */
    public byte[] checkHexInStringToSend(String strToSend){
        /*Recibe un string y comprueba si hay caracteres de manera hexadecimal, es
        decir, que por ejemplo manda <9D> se manda convertido en un byte*/
        toShow="";
        final int largo=strToSend.length();
        // The loop walks characters; a character outside ASCII adds all of its bytes, so ans is
        // sized by the encoded length.
        byte start[]=strToSend.getBytes();
        byte ans[]=new byte[start.length];
        int cuantos=0;
        for(int i=0;i<largo;i++){
            if(strToSend.charAt(i)==60){
                String hex="";
                int toRead=0;
                if((i+1<largo)&&(strToSend.charAt(i+1)==62)){//Es <>
                    ans[cuantos++]=60;
                    toShow+=String.valueOf(strToSend.charAt(i));
                }else{
                    if((i+2<largo)&&(strToSend.charAt(i+2)==62)) toRead=1;
                    else if((i+3<largo)&&(strToSend.charAt(i+3)==62)) toRead=2;
                    if(toRead==1){
                        hex+=String.valueOf(strToSend.charAt(i+1));
                        // Skips the digits and the '>'. The loop's i++ then moves to the next
                        // character.
                        i+=(toRead+1);
                        ans[cuantos]=hexToByte(hex);
                        // A non-hex digit also yields 0, so it shows as "<00>", the same as a real
                        // zero.
                        if(ans[cuantos]==(byte)0) toShow+="<00>";
                        else toShow+="<0"+hex+">";
                        cuantos++;
                    }else if(toRead==2){
                        hex+=String.valueOf(strToSend.charAt(i+1));
                        hex+=String.valueOf(strToSend.charAt(i+2));
                        i+=(toRead+1);
                        ans[cuantos]=hexToByte(hex);
                        if(ans[cuantos]==(byte)0) toShow+="<00>";
                        else toShow+="<"+hex+">";
                        cuantos++;
                    }else{//No hay formato...
                        ans[cuantos++]=60;
                        toShow+=String.valueOf(strToSend.charAt(i));
                    }//.if-else-if3
                }//.if-else2
            }else{//El valor inicial es diferente de "<":
                for(byte b:String.valueOf(strToSend.charAt(i)).getBytes()) ans[cuantos++]=b;
                toShow+=String.valueOf(strToSend.charAt(i));
            }//.if-else1
        }//.for1
        // Escapes shrink the output, so only the first cuantos bytes are returned.
        byte bytesOut[]=new byte[cuantos];
        for(int i=0;i<cuantos;i++){
            bytesOut[i]=ans[i];
        }//.for1
        return bytesOut;
    }//.checkHexInStringToSend
}//.class ConversionesBytes1
