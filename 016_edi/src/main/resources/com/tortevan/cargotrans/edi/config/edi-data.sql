INSERT INTO EDI_INTF (INTF_BIZ_TYPE, INTF_NAME, INTF_DESC, INTF_SCRIPT, PK_PARAM_NAME) VALUES ('IFTMIN_BOOKING', 'Booking out', 'IFTMIN booking request sent to the carrier portal', '// Writes an IFTMIN booking for param.bookingNo, the interchange reference is the history id.
def stamp = new java.text.SimpleDateFormat(''yyMMdd:HHmm'').format(his.ediDate)
def esc = { s -> s == null ? '''' : s.toString().replaceAll(/([?:+''])/, ''?$1'') }
fileName = ''IFTMIN_'' + param.bookingNo + ''.txt''
his.ediSender = ''CARGOTRANS''
out << "UNA:+.? ''\n"
out << "UNB+UNOC:3+CARGOTRANS+INTTRA+${stamp}+${his.hisId}''\n"
out << "UNH+1+IFTMIN:D:99B:UN''\n"
out << "BGM+335+${esc(param.bookingNo)}+9''\n"
out << "LOC+9+${esc(param.pol)}:181:6''\n"
out << "LOC+11+${esc(param.pod)}:181:6''\n"
out << "FTX+AAA+++${esc(param.goods)}''\n"
out << "UNT+6+1''\n"
out << "UNZ+1+${his.hisId}''\n"
if (param.noSend == ''true'') noSend = true
return fileName
', 'bookingNo');
INSERT INTO EDI_INTF (INTF_BIZ_TYPE, INTF_NAME, INTF_DESC, INTF_SCRIPT, PK_PARAM_NAME) VALUES ('CONTRL', 'Syntax reply in', 'CONTRL reply to an IFTMIN sent earlier', '// A CONTRL answers the interchange whose reference (our history id) is in UCI.
def uci = edi.getSegment(''UCI'')
def ref = uci.getDataElement(0).content
ediInboundService.saveHisModel(ref, intf.intfBizType, fileName, content)
', NULL);
