// Local Parse Server for the app: REST API and LiveQuery on http://127.0.0.1:1337/parse,
// data in the PostgreSQL cluster that start.sh runs, files on disk (./files).
// Logs go to stdout (start.sh keeps them in .run/parse.log), not to ./logs.
process.env.PARSE_SERVER_LOGS_FOLDER = 'null';
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');

const port = parseInt(process.env.PARSE_PORT || '1337', 10);
const pgPort = process.env.PG_PORT || '54329';

ParseServer.startApp({
  appId: 'donors-app-id',
  clientKey: 'donors-client-key',
  masterKey: 'donors-master-key',
  masterKeyIps: ['127.0.0.1', '::1'],
  databaseURI: process.env.DATABASE_URI || `postgres://postgres@127.0.0.1:${pgPort}/parse`,
  serverURL: `http://127.0.0.1:${port}/parse`,
  publicServerURL: `http://127.0.0.1:${port}/parse`,
  mountPath: '/parse',
  host: '127.0.0.1',
  port,
  filesAdapter: new FSFilesAdapter(),
  fileUpload: { enableForPublic: true, enableForAnonymousUser: true, enableForAuthenticatedUser: true },
  allowClientClassCreation: true,
  // No mail server here: password-reset and verification mails are written to the log instead of sent.
  appName: 'Blood donors',
  emailAdapter: { module: { sendMail: async (mail) => console.log('mail to', mail.to, ':', mail.text) } },
  // MsgFragment subscribes to Message; the LiveQuery websocket shares this process and port.
  liveQuery: { classNames: ['Message'] },
  startLiveQueryServer: true,
}).catch((e) => {
  console.error(e);
  process.exit(1);
});
